// Stand-in for com.codbking.widget.DatePickDialog (codbking date picker): a dialog with a title, a line showing
// the picked value in the message format, a date or time picker, and cancel/sure buttons; "sure" hands the
// picked Date to the OnSureLisener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private CharSequence title;
    private DateType type = DateType.TYPE_YMD;
    private Date startDate;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    private final Calendar picked = Calendar.getInstance();
    private TextView titleView;
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** The picker offers the years from this many years before to this many years after the current one. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public DateType getType() {
        return type;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** The value the picker opens on; null means now. */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getMessageFormat() {
        return messageFormat;
    }

    /** SimpleDateFormat pattern of the line that shows the picked value. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        picked.setTime(startDate != null ? startDate : new Date());
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);
        // This stub shows the platform TimePicker for TYPE_HM and the platform DatePicker for any
        // other type. The codbking library instead builds its own scrolling wheels, and its
        // DateType has more kinds, such as TYPE_ALL, each showing its own set of wheels.
        root.addView(type == DateType.TYPE_HM ? createTimePicker(context) : createDatePicker(context));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(picked.getTime());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        showMessage();
    }

    private View createDatePicker(Context context) {
        DatePicker picker = new DatePicker(context);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar bound = Calendar.getInstance();
        bound.set(year + yearLimit, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(bound.getTimeInMillis());
        bound.set(year - yearLimit, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(bound.getTimeInMillis());
        picker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int y, int m, int d) {
                        picked.set(y, m, d);
                        changed();
                    }
                });
        return picker;
    }

    private View createTimePicker(Context context) {
        TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(true);
        picker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(picked.get(Calendar.MINUTE));
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                changed();
            }
        });
        return picker;
    }

    private void changed() {
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(picked.getTime());
        }
    }

    private void showMessage() {
        messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(picked.getTime()));
    }
}
