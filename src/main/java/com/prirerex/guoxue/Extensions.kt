package com.prirerex.guoxue

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.Toast
import com.prirerex.guoxue.utils.UserSession

/**
 * The fields every request carries: the signed-in user's stored ids and token, by which the server knows
 * the user. Callers add their own fields to it.
 */
fun getCommonMap(context: Context): HashMap<String, Any> {
    val session = UserSession.getInstance()
    return hashMapOf("uid" to session.getUId(context), "userId" to session.getUserId(context),
            "token" to session.getToken(context))
}

@JvmName("commonMapOf")
fun Context.getCommonMap(): HashMap<String, Any> = getCommonMap(this)

fun showToast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("toast")
fun Context.showToast(msg: String) = showToast(this, msg)

@JvmName("toastOf")
fun Fragment.showToast(msg: String) = activity?.let { showToast(it, msg) }

fun showToast(fragment: Fragment, msg: String) = fragment.showToast(msg)

/** A password is letters and digits, both, 6 to 20 of them. */
fun checkPassword(s: String): Boolean = Regex("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,20}$").matches(s)

@JvmName("isPassword")
fun String.checkPassword(): Boolean = checkPassword(this)

/** Lays a shown dialog out across the screen's width. */
fun windowSet(activity: Activity, dialog: Dialog) {
    val window = dialog.window ?: return
    val params = window.attributes
    params.width = activity.resources.displayMetrics.widthPixels
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window.attributes = params
}

@JvmName("windowSetOf")
fun Activity.windowSet(dialog: Dialog) = windowSet(this, dialog)

/** A drawable with its bounds set, ready for TextView.setCompoundDrawables. */
fun changeBtnDW(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)?.apply {
    setBounds(0, 0, minimumWidth, minimumHeight)
}

/** The parts of a comma-separated list of urls, or null for an empty string. */
fun strSplitList(s: String): List<String>? = s.strSplitList()

fun String.strSplitList(): ArrayList<String>? =
        if (isBlank()) null else ArrayList(split(",").map { it.trim() }.filter { it.isNotEmpty() })
