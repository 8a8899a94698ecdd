// Stand-in for com.azhon.appupdate.listener.OnButtonClickListener (azhon AppUpdate library): told which
// button of the update dialog was pressed.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    void onButtonClick(int id);
}
