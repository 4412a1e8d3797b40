/*
 * Receives share and VIEW intents from other apps and forwards them to the right screen. Plain
 * text, a single image or up to ten images go to ShareActivity with the original type, action and
 * extras plus type "share". VIEW intents go to MainActivity. Both go to IntroActivity instead
 * until the app is initialized and the user is logged in. A streaming push click is handed to
 * YetiAddon, and any exception is logged and closes the screen.
 */
package com.sybenex.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sybenex.community.AppConstants;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.utils.ImageUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.yeti.addon.YetiAddon;

import java.util.ArrayList;

	/**
	 * 외부 앱의 공유 인텐트와 VIEW 인텐트를 받아 알맞은 화면으로 전달하는 Activity.
	 */
	public class ExternalLinkageActivity extends CommunityBaseActivity
	{
		public static final String TAG = ExternalLinkageActivity.class.getSimpleName();
		
		private Intent buildShareIntent(final Intent source) {
			final Intent target;
			// Both builders choose the target with the same initialized-and-logged-in check.
			if (AppConstants.appInitialized && CommunitySession.getInstance().isLoggedIn(this)) {
				target = new Intent(this, ShareActivity.class);
			} else {
				target = new Intent(this, IntroActivity.class);
			}
			target.setType(source.getType());
			target.setAction(source.getAction());
			target.putExtras(source.getExtras());
			target.putExtra("type", "share");
			
			return target;
		}
		
		private Intent buildMainIntent() {
			final Intent intent;
			if (AppConstants.appInitialized && CommunitySession.getInstance().isLoggedIn(this)) {
				intent = new Intent(this, MainActivity.class);
			} else {
				intent = new Intent(this, IntroActivity.class);
			}
			intent.setData(getIntent().getData());
			// Carries every extra and the data URI over to the target.
			intent.putExtras(getIntent());
			return intent;
		}
		
		void handleSingleImage(Intent intent) {
			Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (imageUri != null) {
				String realPath;
				// 몇몇 외부 앱들에서 file type 으로 uri 를 보냄
				if (!imageUri.toString().startsWith("file")) {
					realPath = ImageUtils.getRealPathFromUri(imageUri, ExternalLinkageActivity.this);
				}
				else {
					realPath = imageUri.getPath();
				}
				
				// A missing path, or one still starting with "content", is rejected with a toast.
				// Otherwise the original URI, not the path, is forwarded.
				if(realPath == null || realPath.startsWith("content"))
				{
					Toast.makeText(ExternalLinkageActivity.this, R.string.o6, Toast.LENGTH_SHORT)
							.show();
					finish();
				}
				else
				{
					Intent shareIntent = buildShareIntent(intent);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					
					startActivity(shareIntent);
					finish();
				}
			}
			else
			{
				finish();
			}
		}
		
		void handleMultipleImages(Intent intent) {
			ArrayList<Uri> pictureSet = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			
			for (Uri uri : pictureSet) {
				Log.e("ImageShare", uri.toString() + "  >>>");
			}
			if (pictureSet != null) {
				// At most ten images are accepted, so 10 goes through and 11 is rejected.
				if(pictureSet.size() > 10){
					Toast.makeText(ExternalLinkageActivity.this, R.string.m6, Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Intent shareIntent = buildShareIntent(intent);
					shareIntent.putExtra(Intent.EXTRA_STREAM, pictureSet);
					
					startActivity(shareIntent);
					finish();
				}
			}
		}
		
		void handleText(Intent intent) {
			String textSet = intent.getStringExtra(Intent.EXTRA_TEXT);
			// Only forwards when text is present.
			if (textSet != null) {
				Intent shareIntent = buildShareIntent(intent);
				shareIntent.putExtra(Intent.EXTRA_TEXT, textSet);
				startActivity(shareIntent);
				finish();
			}
		}
		
		@Override
		protected void onCreate(final Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			final Intent intent = getIntent();
			final String action = intent.getAction();
			final String type = intent.getType();
			
			try {
				
				// 외부 앱(특히 갤러리)에서 공유해서 온 경우를 처리한다.
				if (Intent.ACTION_SEND.equals(action) && type != null) {
					if (TextUtils.equals("text/plain", type)) {
						handleText(intent); // Handle text being sent
					} else if (type.startsWith("image/")) {
						handleSingleImage(intent); // Handle single image being sent
					}
				}
				else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
					if (type.startsWith("image/")) {
						handleMultipleImages(intent); // Handle multiple images being sent
					}
				}
				else if (TextUtils.equals(Intent.ACTION_VIEW, action))
				{
					Uri uri = getIntent().getData();
					String scheme = uri.getScheme();
					String host = uri.getHost();
					String path = uri.getPath();
					
					String launchType = intent.getStringExtra("type");
					if (!TextUtils.isEmpty(launchType)) {
						// A "purple_on" launch while streaming runs is handled by YetiAddon
						// instead of opening the main screen.
						if (launchType.equalsIgnoreCase("purple_on") && YetiAddon.isStreamingRunning()) {
							
							YetiAddon.handlePushClick(this, intent.getStringExtra("yeti_extra_data"));
							finish();
							return;
						}
					}
					
					startActivity(buildMainIntent());
					finish();
				}
			} catch (Exception e) {
				Logger.debug(TAG, "Exception : " +e);
				finish();
			}
		}
	}
