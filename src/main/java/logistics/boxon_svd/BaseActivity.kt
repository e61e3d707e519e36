package logistics.boxon_svd

import android.app.ProgressDialog
import android.text.TextUtils
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

@Suppress("DEPRECATION")
open class BaseActivity : AppCompatActivity() {

    /**
     * Holds the dialog from the latest showProgress() call; dismissProgress() acts only on this
     * one.
     */
    var dialog: ProgressDialog? = null

    fun showProgress() {
        // Each call builds a new dialog and replaces the stored one, so dismissProgress() reaches
        // only the most recent.
        dialog = ProgressDialog(this)
        dialog!!.setMessage("Please wait...")
        // The dialog cannot be closed by Back or an outside touch; it stays until
        // dismissProgress().
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }

    /**
     * For check the edit text is empty or not
     *
     * @param editText - textView to check
     * @return true if empty
     */

    fun isEmptyField(editText: EditText): Boolean {
        val isEmpty = TextUtils.isEmpty(getFieldText(editText))
        if (isEmpty) {
            editText.requestFocus()
        }
        return isEmpty
    }

    /**
     * Get trimmed text from EditText
     *
     * @param editText - edit text to read the text from
     * @return the text without leading and trailing whitespace
     */

    fun getFieldText(editText: EditText): String {
        val str = editText.text.toString()
        var start = 0
        // For empty text end is -1, so the loop never runs and an empty string is returned.
        var end = str.length - 1
        var leadingTrimmed = false

        while (start <= end) {
            var p = if (!leadingTrimmed) {
                start
            } else {
                end
            }
            // Any character at or below a space, control characters included, counts as
            // whitespace, the same rule as String.trim().
            if (str[p] <= ' ') {
                if (!leadingTrimmed) {
                    start++
                } else {
                    end--
                }
            } else if (!leadingTrimmed) {
                // Once the first visible character is found, the scan moves to the end of the
                // string.
                leadingTrimmed = true
            } else {
                break
            }
        }
        return str.subSequence(start, end + 1).toString()
    }

    fun dismissProgress() {
        if (dialog != null) {
            dialog!!.cancel()
            dialog!!.dismiss()
        }
    }
}
