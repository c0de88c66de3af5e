/*
 * Lets the user change the password. The submit handler trims the three fields, checks them in
 * order and shows only the first failing message in a dialog. It then calls
 * UserModule.modifyPassword twice: first with "0" to check the old password, and only if that
 * returns 0, with "1" to store the new one. Success shows a toast and closes the screen; any other
 * result shows a dialog.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

public class ModifyPasswordActivity extends EWeixinManagedActivity {
    private String TAG = "ModifyPasswordActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_setting_modifypwd);
        final EditText oldE = (EditText) findViewById(R.id.modifypwd_old);
        final EditText newE = (EditText) findViewById(R.id.modifypwd_new);
        final EditText newEAgain = (EditText) findViewById(R.id.modifypwd_new_again);
        Button submit = (Button) findViewById(R.id.modifypwd_submit);

        TextView back = (TextView) findViewById(R.id.contactor_back_name);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are dropped before every length and equality check,
                // so "  abc123 " counts as six characters.
                String oldPwd = oldE.getText().toString().trim();
                String newPwd = newE.getText().toString().trim();
                String newPwdAgain = newEAgain.getText().toString().trim();
                // The old password must be 6 to 20 characters long. "abc12" (5) or a 21-character
                // entry is rejected here without calling the server.
                if (TextUtils.isEmpty(oldPwd) || oldPwd.length() > 20 || oldPwd.length() < 6) {

                    AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                    dialogs.setTitle("提示");
                    dialogs.setMessage("请输入正确的旧密码");
                    dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                    return;
                }

                if (TextUtils.isEmpty(newPwd)) {
                    AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                    dialogs.setTitle("提示");
                    dialogs.setMessage("密码不能为空");
                    dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                    return;
                }

                // Same 6 to 20 range for the new password. An empty value was already caught
                // above, with its own message.
                if (newPwd.length() > 20 || newPwd.length() < 6) {
                    AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                    dialogs.setTitle("提示");
                    dialogs.setMessage("必须输入6-20位密码");
                    dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                    return;
                }
                // The confirmation must match the new password exactly, case included, after both
                // were trimmed.
                if (!newPwdAgain.equals(newPwd)) {
                    AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                    dialogs.setTitle("提示");
                    dialogs.setMessage("请输入一致的密码");
                    dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                    return;
                }

                int result = UserModule.getInstance().modifyPassword("0", oldPwd, newPwd);//检验旧密码
                Log.info(TAG, "校验旧密码返回码" + result);
                // Only a 0 from the check call leads to the real change. A nonzero result from the
                // second call shows the generic failure dialog.
                if (result == 0) {
                    result = UserModule.getInstance().modifyPassword("1", oldPwd, newPwd);//修改密码
                    Log.info(TAG, "修改密码返回码" + result);
                    if (result == 0) {
                        CustemToast.showToast(ModifyPasswordActivity.this, "修改成功");
                        finish();
                    } else {
                        AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                        dialogs.setTitle("提示");
                        dialogs.setMessage("修改失败");
                        dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                    }
                } else if (result == -109) {
                    AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                    dialogs.setTitle("提示");
                    dialogs.setMessage("请输入正确的旧密码");
                    dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                } else {
                    AlertDialogs dialogs = new AlertDialogs(ModifyPasswordActivity.this);
                    dialogs.setTitle("提示");
                    dialogs.setMessage("修改失败");
                    dialogs.show(ModifyPasswordActivity.this.getWindow().getDecorView(), true, false);
                }

            }
        });
    }
}
