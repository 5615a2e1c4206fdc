/*
 * Holds the state and widgets of the app-lock dialogs and passes itself to listener and task
 * objects that drive them. The constructor fetches a LockDao used by toggleLock, which flips an
 * app's hidden flag and adds or removes its lock record keyed by getSubtitle. showLockDialogOnUi
 * and showAppLockDialog post their tasks to HomeActivity.instance's UI thread, so they may be
 * called from other threads. refreshLockView needs the view fields assigned first, or it throws a
 * NullPointerException.
 */
package com.selnolia.ui.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelia.gl.TarotRenderer;
import com.evnozo.Engine;
import com.selnolia.ui.HomeActivity;
import com.selnolia.ui.R;
import com.selnolia.ui.appinfo.AppInfo;
import com.selnolia.ui.appinfo.ExtraPayload;
import com.selnolia.ui.db.DaoProvider;
import com.selnolia.ui.db.LockDao;

public class LockDialogHelper{

	Context context = null;

	LockDao lockDao;

	boolean firstUse = true;

	boolean canOpen = true;

	/**
	 * Chooses the form refreshLockView shows: true for the unlock form with its checkbox, false
	 * for the change-password form with new and confirm fields.
	 */
	boolean lockEnabled = true;

	TextView lockTitleView = null;

	TextView passwordTitleView = null;

	CheckBox lockCheckBox = null;

	ImageView lockIcon = null;

	EditText passwordInput = null;

	EditText newPasswordInput = null;

	EditText confirmPasswordInput = null;

	Button primaryButton = null;

	Button secondaryButton = null;

	RelativeLayout lockLayout = null;

	public LockDialogHelper(Context context)
	{
		this.context = context;
		lockDao = DaoProvider.getLockDao(context);

	}

	/**
	 * Throws ClassCastException if the engine instance is not a TarotRenderer.
	 */
	final void invokeTarot()
	{
		((TarotRenderer) Engine.getInstance()).showLockDialog();
	}

	final void showFirstInDialog()
	{
		final Dialog dialog = new Dialog(context, R.style.lockDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentTree = inflater.inflate(R.layout.lock_firstin_dialog, null);
		final EditText lockfirstinPassword = (EditText) contentTree.findViewById(R.id.lock_firstin_edit);
		Button ok = (Button) contentTree.findViewById(R.id.lock_firstin_set);
		Button cal = (Button) contentTree.findViewById(R.id.lock_firstin_cal);
		// The cancel button, the back key and the confirm button each get a listener holding this
		// helper and the dialog, so each can dismiss it.
		cal.setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.setOnKeyListener(new DialogBackKeyListener(this, dialog));
		ok.setOnClickListener(new FirstPasswordSetListener(this,lockfirstinPassword, dialog));
		dialog.setContentView(contentTree);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		// Shifts the window 20 pixels on y from the position its gravity gives.
		lp.y = -20;
		dialogWindow.setAttributes(lp);
		dialog.show();
		// Focus is requested after show so the password field is ready for typing.
		lockfirstinPassword.requestFocus();
	}

	final void refreshLockView()
	{
		if (this.lockEnabled)
		{
			this.lockTitleView.setVisibility(View.VISIBLE);
			this.lockLayout.setVisibility(View.VISIBLE);
			this.passwordTitleView.setVisibility(View.GONE);
			// Inputs are cleared on every refresh so text typed in one form never carries into the
			// other.
			this.passwordInput.setText("");
			this.passwordInput.setHint(context.getString(
					R.string.please_input_lockmima));
			this.newPasswordInput.setVisibility(View.GONE);
			this.confirmPasswordInput.setVisibility(View.GONE);
			this.lockCheckBox.setVisibility(View.VISIBLE);
			this.primaryButton.setText(context.getString(
					R.string.open_lock));
			this.secondaryButton.setText(context.getString(R.string.ch_mima));
		} else
		{
			this.lockTitleView.setVisibility(View.GONE);
			this.lockLayout.setVisibility(View.GONE);
			this.passwordTitleView.setVisibility(View.VISIBLE);
			this.passwordInput.setText("");
			this.passwordInput.setHint(context.getString(R.string.p_mima));
			this.passwordInput.requestFocus();
			this.newPasswordInput.setVisibility(View.VISIBLE);
			this.confirmPasswordInput.setVisibility(View.VISIBLE);
			this.lockCheckBox.setVisibility(View.GONE);
			this.newPasswordInput.setText("");
			this.confirmPasswordInput.setText("");
			this.primaryButton.setText(context.getString(
					R.string.lock_ok));
			this.secondaryButton.setText(context.getString(R.string.lock_canle));
		}
	}

	public void showLockDialogOnUi()
	{
		HomeActivity.instance.runOnUiThread(new LockDialogTask(this));
	}

	public void showToast(Context context, String str)
	{
		AppLauncher.showToast(context, str, 0, 0, true);
	}

	/**
	 * The hidden flag and the stored lock row change together; the flag's current value decides
	 * whether the row is deleted or inserted.
	 */
	public void toggleLock(AppInfo app)
	{
		if (app.isHidden())
		{
			app.setHidden(false);
			lockDao.deleteLock(app.getSubtitle());
		} else
		{
			app.setHidden(true);
			lockDao.insertLock(app.getSubtitle());
		}
	}

	public void showAppLockDialog(ExtraPayload p)
	{
		HomeActivity.instance.runOnUiThread(new AppLockDialogTask(this, p));
	}

}
