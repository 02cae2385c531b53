/*
 * Configures a TextInputLayout end icon as a password visibility toggle. initialize sets the eye
 * icon and its content description, installs a click listener, passes the two listener fields to
 * the layout's a method, and masks the EditText when its input type is a password variation.
 * isPasswordTransformed reports whether the text is currently masked.
 */
package clean_100;

import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordToggleDelegate extends EndIconDelegate {

	// 输入框内容变化监听器
    public final TextWatcher passwordWatcher = new ToggleTextWatcher(this);
    /**
     * Both listener fields are built with this delegate at construction, before initialize
     * registers them.
     */
    public final TextInputLayout.b endIconListener = new PasswordEndIconListener(this);
    public final TextInputLayout.c stateListener = new PasswordStateListener(this);

	public PasswordToggleDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    /**
	 * 初始化该控件的密码样式
	 */
	@Override
	public void initialize() {
		// 设置该样式控件的末尾图标
		this.textInputLayout.setEndIconDrawable(CompatResources.getDrawable(context, MaterialDrawables.design_password_eye));

        // 设置末尾图标的描述信息
        TextInputLayout inputLayout = this.textInputLayout;
        CharSequence description = inputLayout.getResources().getText(StringResources.password_toggle_content_description);
		inputLayout.setEndIconContentDescription(description);

        // 末尾图标被点击时执行的监听器
        this.textInputLayout.setEndIconOnClickListener(new PasswordToggleClickListener(this));
		this.textInputLayout.a(this.endIconListener);
		this.textInputLayout.a(this.stateListener);

        EditText editText = this.textInputLayout.getEditText();
		// A layout without an EditText gives false here, so nothing is masked.
		boolean inputTypeIsPassword = editText != null &&
				(editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD
				|| editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
				|| editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				|| editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
		if (inputTypeIsPassword) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
	}

    public static boolean isPasswordTransformed(PasswordToggleDelegate delegate) {
        EditText editText = delegate.textInputLayout.getEditText();
        // False when there is no EditText, and false for any transformation method other than
        // PasswordTransformationMethod.
        return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

}
