package com.sybenex.community.activity;

/**
 * 설정
 */
@Deprecated
public class SettingActivity extends CommunityBaseActivity {

}
