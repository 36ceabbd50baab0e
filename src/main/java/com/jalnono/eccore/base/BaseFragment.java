/*
 * Base fragment with shared helpers for subclasses: it styles the action bar and search views with
 * per-event colors from Styles, keeps the state, profile image and filter values in the host
 * activity's private preferences, and shows progress and alert dialogs. onCreate loads every
 * stored event config into the Styles color maps before subclasses look up colors. onResume
 * applies the language on each resume. showProgress, showProgressWithContext and dismissProgress
 * share mProgressDialog, so at most one progress dialog is tracked at a time. Most helpers cast
 * the host to AppCompatActivity and expect an action bar custom view holding title_text and
 * action_bar_btn.
 */
package com.jalnono.eccore.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.StaticResources;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;

public class BaseFragment extends Fragment {

	/**
	 * The only tracked progress dialog: the showProgress methods replace it, and dismissProgress
	 * sets it back to null.
	 */
	private ProgressDialog mProgressDialog;
	public SearchView sv;
	public BaseFragment() {
	}
	
	/**
	 * Walks the tree depth-first. ViewGroups are recursed into, and LinearLayouts also get a
	 * transparent background. ImageView drawables are tinted with the event's bar tint color, and
	 * TextViews take that color for their text.
	 */
	private void applyColorToAllViews(ViewGroup root, String eventId) {
        for (int i = 0, count = root.getChildCount(); i < count; ++i) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
            	if(child instanceof LinearLayout) {
            		GradientDrawable gradientDrawable = new GradientDrawable();
            		gradientDrawable.setShape(GradientDrawable.LINE);
            		gradientDrawable.setStroke(1, Styles.getInstance().getBarTintColor(eventId));
            		child.setBackgroundColor(Color.TRANSPARENT);
            	}
                applyColorToAllViews((ViewGroup) child, eventId);
            } else if(child instanceof ImageView) {
            	ImageView img = (ImageView)child;
            	Drawable drawable = img.getDrawable();
            	if(drawable != null) {
            		DrawableCompat.setTint(drawable, Styles.getInstance().getBarTintColor(eventId));
            		img.setImageDrawable(drawable);
            	}
            	
            } 	else if(child instanceof TextView) {
            	((TextView)child).setTextColor(Styles.getInstance().getBarTintColor(eventId));
            	// Hint keeps the grey text color, half transparent
            	((TextView)child).setHintTextColor(Styles.getInstance().getTextColor() & 0xE3E3E3 | 0x80000000);
            }
        }
    }
	/**
	 * Collapses the view, clears the query without submitting it (false), drops focus and returns
	 * to the icon. A null view is ignored.
	 */
	public void closeSearchView(SearchView sv) {
		if(sv != null) {
			sv.onActionViewCollapsed();
			sv.setQuery("", false);
			sv.clearFocus();
			sv.setIconified(true);
		}
	}

	/**
	 * Setting the field to null makes repeated calls no-ops and lets showProgress tell that no
	 * dialog is tracked.
	 */
	protected void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Builds a new handler on each call; the caller owns it.
	 */
	public DatabaseHandler getDatabaseHandler(Context context) {
		return new DatabaseHandler(context);
	}

	/**
	 * Throws ClassCastException if the host is not an AppCompatActivity, and returns null when it
	 * has no support action bar.
	 */
	public ActionBar getDefaultAcctionBar() {
		ActionBar actionBar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();

		return actionBar;
	}

	/**
	 * Returns null when detached, when nothing is stored under "IMAGE", or when the stored value
	 * is the "/img/user2.png" path; otherwise it wraps the stored path in a File.
	 */
	public File getMyProfileImage() {
		File ret = null;

		if(getActivity() != null) {
			// Activity.getPreferences uses a file named after the activity class, so values saved
			// under one host activity are not seen under another.
			SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
			String imageUri = prefs.getString("IMAGE", "");

			if ((!imageUri.equals("") && !imageUri.equals("/img/user2.png"))) {
				ret = new File(imageUri);
			}
		}

		return ret;
	}

	/**
	 * Reads the value written by saveState and falls back to StaticResources.STATE_MENU. Needs an
	 * attached activity.
	 */
	public int getState() {
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		int state = prefs.getInt("state", StaticResources.STATE_MENU);
		return state;
	}

	/**
	 * true hides the support action bar and false shows it.
	 */
	public void hideActionbar(boolean v) {
		if (v) {
			ActionBar actionBar = ((AppCompatActivity) getActivity())
					.getSupportActionBar();
			actionBar.hide();
		} else {
			ActionBar actionBar = ((AppCompatActivity) getActivity())
					.getSupportActionBar();
			actionBar.show();

		}

	}
	
	/**
	 * Needs an action bar custom view that contains action_bar_btn.
	 */
	public void hideMenuIcon(ActionBar actionBar) {

		ImageView btn = (ImageView) actionBar
				.getCustomView().findViewById(R.id.action_bar_btn);
		btn.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// ZXing returns null here when requestCode is not its scan request code, so only scan
		// results get past the check.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);

		if (scanResult != null && resultCode == Activity.RESULT_OK) {

			String contents = scanResult.getContents();
			String format = scanResult.getFormatName();
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every fragment creation and overwrites the Styles entries for each stored event,
		// so later color lookups in subclasses see current configs.
		Styles.getInstance().setcolorsIfNeeded(ORMConfig.getInstance(getContext()).getConfigList());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		// The language is applied on every resume, before super.onResume runs.
		Translation.setLanguage(getContext());

		super.onResume();
	}

	/**
	 * Returns quietly when detached. commit writes synchronously, so a getMyProfileImage call
	 * right after sees the value.
	 */
	public void saveMyProfileImage(String value) {
		if (getActivity()==null) return;
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("IMAGE", value);

		editor.commit();
	}

	/**
	 * Any exception, including one from a detached activity, is logged through Utils.printMessage
	 * and not rethrown.
	 */
	public void saveState(int state) {
		try {
			SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt("state", state);
			editor.commit();
		} catch (Exception e) {
			Utils.printMessage(e.getMessage());
		}
	}

	/**
	 * Stores the value under "FILTER" and needs an attached activity.
	 */
	public void saveStreamFilterId(String value) {
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("FILTER", value);

		editor.commit();
	}

	/**
	 * Tints the selector drawable with the event's bar color through Styles (SRC_IN) and sets it
	 * as the action bar background.
	 */
	public void setActionBarStyle(String eventId) {
		((AppCompatActivity) getActivity())
				.getSupportActionBar()
				.setBackgroundDrawable(
						Styles.getInstance().getDrawableBarColorEvent(
								getResources().getDrawable(
										R.drawable.bg_default_inverse_button_selector),eventId));

	}

	/**
	 * getClass().getName() gives the runtime subclass name, so each concrete fragment logs under
	 * its own name.
	 */
	public void setFirebaseAnalitycs(String itemName, String itemCategory) {

		FirebaseAnalyticsManager.getInstance(getContext())
				.logEvent(getClass().getName(), itemName, itemCategory);

	}

	/**
	 * A null listener is allowed; clicks are then ignored.
	 */
	public void setMenuIcon(ActionBar actionBar,
			final IMenuIconActionBar menuListener) {

		ImageView btn = (ImageView) actionBar
				.getCustomView().findViewById(R.id.action_bar_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {

					menuListener.onMenuClicked();
				}
			}
		});
	}

	public void setSearchView(SearchView searchView,
			String eventId) {
		applyColorToAllViews(searchView, eventId);
	}

	/**
	 * Always tints the title text and the menu button. An empty title leaves the text and padding
	 * as they are. A non-empty title is swapped for the ORMMenu title when that lookup is
	 * non-empty.
	 */
	public void setTitle(String title, String eventId, ActionBar actionBar, int distance) {
		View view = actionBar.getCustomView();
		TextView textTitle = (TextView) view
				.findViewById(R.id.title_text);
		textTitle.setVisibility(View.VISIBLE);
		ImageView imageButton = (ImageView) view
				.findViewById(R.id.action_bar_btn);
		textTitle.setTextColor(Styles.getInstance().getBarTintColor(eventId));
		imageButton.setImageDrawable(Styles.getInstance()
				.getDrawableBarTintColorEvent(getContext().getResources().getDrawable(R.drawable.selector), eventId, getContext()));

		if(!title.equals("")) {
			String menuTitle = ORMMenu.getInstance(getContext()).getItemTitle(title);

			if(!menuTitle.equals("")) {
				title = menuTitle;
			}

			textTitle.setText(title);

			// Each step of distance past 1 adds 50dp of left padding, rounded to the nearest
			// pixel: distance 3 at density 2.0 gives 50*2*2+0.5, cast to 200px. Distance 1 gives
			// 0.
			int px = (int) (50 * (distance - 1) * getResources().getDisplayMetrics().density + 0.5f);
			textTitle.setPadding(px, 0, 0, 0);
		}
	}


	/**
	 * Posting to the UI thread lets background callbacks call this. The activity must be attached
	 * both when the call posts and when the Runnable runs.
	 */
	protected void showAlert(final String errorMessage) {

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(getContext())
						.setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
						.setMessage(errorMessage).setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).create().show();
			}
		});
	}

	public void showAlertMessage(String message, Context context) {
		Utils.showAlert(message,context);
	}

	public void showAlertNotAttendee(Context context) {
		Utils.showAlert(context.getString(R.string.user_attendance_required),context);
	}

	/**
	 * A dialog that is already showing is dismissed first. The cancel button's filter returns
	 * true, so it cancels every request in the shared Volley queue, not just this fragment's.
	 * Exceptions such as a null context are logged and not rethrown.
	 */
	protected void showProgress(String message, String title) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissProgress();
		}

		try {
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setCancelable(false);

			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getContext().getResources()
					.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							VolleyConnector.getInstance(getContext())
							.getRequestQueue()
							.cancelAll(new RequestQueue.RequestFilter() {

								@Override
								public boolean apply(
										Request<?> request) {
									return true;
								}
							});

							dialog.dismiss();
						}
					});

			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();

		} catch (Exception e) {
			Utils.printMessage(e.getMessage());
		}
	}

	/**
	 * Same as showProgress, but builds the dialog and reads resources from the given context, so
	 * it does not need getContext.
	 */
	protected void showProgressWithContext(String message, String title, final Context context) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissProgress();
		}

		try {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setCancelable(false);

			mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getResources()
							.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							VolleyConnector.getInstance(context)
									.getRequestQueue()
									.cancelAll(new RequestQueue.RequestFilter() {

										@Override
										public boolean apply(
												Request<?> request) {
											return true;
										}
									});

							dialog.dismiss();
						}
					});

			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
			mProgressDialog.show();

		} catch (Exception e) {
			Utils.printMessage(e.getMessage());
		}
	}

	public void showUserAlertForLogin(IUserRegistrationBack iuserBack,Context context) {
		Utils.showAlertUserLogged(
				context.getString(R.string.user_registration_required),iuserBack,context);
	}

	public void showUserAlertForLoginWithEventId(IUserRegistrationBack iuserBack,Context context, String eventId) {
		Utils.showUserAlertForLoginWithEventId(
				context.getString(R.string.user_registration_required),iuserBack,context, eventId);
	}

	/**
	 * When showing the bar, also clears the title text and hides it.
	 */
	public void hideActionbar(boolean v, String title) {
		if (v) {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.hide();
		} else {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.show();
			TextView text = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar()
					.getCustomView().findViewById(R.id.title_text);
			text.setText("");
			// INVISIBLE keeps the title's layout space, while GONE would let other views move into
			// it.
			text.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Does nothing when context is null; otherwise it sets the bar background from Styles like the
	 * other overload.
	 */
	public void setActionBarStyle(String mainColor, Context context) {
		if(context != null) {
			((AppCompatActivity) getActivity())
					.getSupportActionBar()
					.setBackgroundDrawable(
							Styles.getInstance().getDrawableBarColorEvent(
									getResources().getDrawable(
											R.drawable.bg_default_inverse_button_selector),mainColor));
		}
	}

	/**
	 * Simpler title path: white text, the menu button hidden, no ORMMenu lookup, and the same
	 * padding formula as the event overload.
	 */
	public void setTitle(String title, int distance) {
		ActionBar actionBar = ((AppCompatActivity) getActivity())
				.getSupportActionBar();

		View view = actionBar.getCustomView();
		TextView textTitle = (TextView) view
				.findViewById(R.id.title_text);
		textTitle.setVisibility(View.VISIBLE);
		textTitle.setTextColor(Color.WHITE);
		hideMenuIcon(actionBar);
		textTitle.setText(title);
		int px = (int) (50 * (distance - 1) * getResources().getDisplayMetrics().density + 0.5f);
		textTitle.setPadding(px, 0, 0, 0);

	}
}
