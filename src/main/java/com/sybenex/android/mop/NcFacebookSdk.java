package com.sybenex.android.mop;

import com.sybenex.android.mop.external.FacebookBridge;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Arrays;

/**
 * Sets up Facebook integration. Every other Facebook call here relies on its managers and read
 * permissions.
 */
public class NcFacebookSdk {
	
	private static final String TAG = NcFacebookSdk.class.getSimpleName();

	/**
	 * 페이스북 연동에 필요한 정보를 설정합니다. 기본 읽기 권한으로 "email"을 사용합니다.
	 */
    public static void initialize() {
        // The default read permission is "email".
        initialize(new String[] { "email" });
    }

	/**
	 * 페이스북 연동에 필요한 정보를 설정합니다.
	 *
	 * @param permissions 페이스북 로그인에 사용할 읽기 권한 배열
	 *                    예) new String[] { "public_profile", "user_friends" }
	 */
    public static void initialize(String[] permissions) {
    	initialize(permissions, null);
    }

	/**
	 * 페이스북 연동에 필요한 정보를 설정합니다.
	 *
	 * @param permissions 페이스북 로그인에 사용할 읽기 권한 배열
	 * 예) new String[] { "public_profile", "user_friends" }
	 * @param metaData 메타 데이터
	 */
    public static void initialize(String[] permissions, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "initialize", NcDomain.NcFacebookSdk_Initialize);
        Validate validate = new Validate(metaData);
        validate.setLog("readPermissions=%s", Arrays.toString(permissions));
        if (!validate.isValid()) {
            return;
        }
    	
    	LogUtils.force(TAG, "initialize[sdkVersion=%s, readPermissions=%s]",
                FacebookBridge.get().getSdkVersion(),
                Arrays.toString(permissions));
    	
    	// permissions is checked only after being logged. Arrays.toString prints "null" for a null
    	// array, so the log line cannot fail first.
    	NcPlatformSdk.notNull(permissions, "readPermissions");
    	
    	// Each manager's get() is called once before the permissions are set.
    	FacebookAuthManager.get();
    	FacebookFriendManager.get();
    	FacebookUserManager.get();
    	FacebookAppEventLoggerManager.get();
    	
    	FacebookBridge.get().setReadPermissions(permissions);

        // The API log is ended only on success. The early return above skips this.
        ApiLogManager.get().end(metaData);
    }
}
