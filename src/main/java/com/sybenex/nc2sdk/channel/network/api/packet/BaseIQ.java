/*
 * Shared base for channel requests whose body starts with a member identity. setDefaultParams
 * stores four identity strings, and getDefaultSetting renders the non-empty ones as tags into a
 * new builder that subclasses then extend; an overload takes the identity from an ActivatedMember
 * instead. getTargetSetting adds a nested Target block from option keys prefixed Target, and
 * trueOrFalse maps loose flag values to 1 or 0. Its own getContent returns null, so subclasses
 * override it.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

@SuppressWarnings("serial")
public class BaseIQ extends IQ {
	public final String TAG = getClass().getSimpleName();

	/**
	 * Option keys for platform, version and push settings; none of them is read in this class.
	 */
	public static final String OPTION_KEY_PLATFORM = "Platform";
	public static final String OPTION_KEY_VERSION = "Version";
	public static final String OPTION_KEY_PUSH_ENABLED = "PushEnabled";

	protected String mMemberType;
	protected String mMemberKey;
	protected String mMemberValidateAppId;
	protected String mMemberOwner;


	public BaseIQ(final String nodeElementName) {
		super(nodeElementName);
	}

	protected StringBuilder getDefaultSetting() {
		final StringBuilder result = new StringBuilder();
		if(!TextUtils.isEmpty(mMemberType)) {
			StringUtils.hugToTag(result, "MemberType", mMemberType, false);
		}
		if(!TextUtils.isEmpty(mMemberKey)) {
			StringUtils.hugToTag(result, "MemberKey", mMemberKey, false);
		}
		if(!TextUtils.isEmpty(mMemberValidateAppId)) {
			StringUtils.hugToTag(result, "MemberValidateAppId", mMemberValidateAppId, false);
		}
		if(!TextUtils.isEmpty(mMemberOwner)) {
			StringUtils.hugToTag(result, "MemberOwner", mMemberOwner, false);
		}
		return result;
	}

	protected StringBuilder getTargetSetting(final StringBuilder source, final Map<String, Object> options) {
		// Nothing is added when source is empty or options is null or empty, so calling this with
		// no identity tags written skips the Target block.
		if(!TextUtils.isEmpty(source)) {
			if(options != null && options.size() > 0) {
				final StringBuilder targetStringBuilder = new StringBuilder();
				// Each Target* option is written only when it is present, non-null and non-empty
				// after toString; only MemberType passes true as the fourth hugToTag argument.
				if(options.containsKey("TargetMemberType")) {
					if(options.get("TargetMemberType") != null) {
						final String targetValue = options.get("TargetMemberType").toString();
						if(!TextUtils.isEmpty(targetValue)) {
							StringUtils.hugToTag(targetStringBuilder, "MemberType", targetValue, true);
						}
					}
				}
				if(options.containsKey("TargetMemberKey")) {
					if(options.get("TargetMemberKey") != null) {
						final String targetValue = options.get("TargetMemberKey").toString();
						if(!TextUtils.isEmpty(targetValue)) {
							StringUtils.hugToTag(targetStringBuilder, "MemberKey", targetValue, false);
						}
					}
				}
				if(options.containsKey("TargetMemberValidateAppId")) {
					if(options.get("TargetMemberValidateAppId") != null) {
						final String targetValue = options.get("TargetMemberValidateAppId").toString();
						if(!TextUtils.isEmpty(targetValue)) {
							StringUtils.hugToTag(targetStringBuilder, "MemberValidateAppId", targetValue, false);
						}
					}
				}
				if(options.containsKey("TargetMemberOwner")) {
					if(options.get("TargetMemberOwner") != null) {
						final String targetValue = options.get("TargetMemberOwner").toString();
						if(!TextUtils.isEmpty(targetValue)) {
							StringUtils.hugToTag(targetStringBuilder, "MemberOwner", targetValue, false);
						}
					}
				}
				// The wrapper is written whenever options is non-empty, so a map holding only
				// LocationId still yields an empty Target tag.
				StringUtils.hugToTag(source, "Target", targetStringBuilder.toString());
			}
		}
		return source;
	}

	/**
	 * Any string that Double.parseDouble accepts counts, such as 1.5, NaN or Infinity, while a
	 * null input throws NullPointerException instead of returning false.
	 */
	boolean isNum(String str){
		try{
			Double.parseDouble(str);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}

	public void setDefaultParams(final String memberType, final String memberKey, final String MemberValidateAppId,
	                                  final String MemberOwner) {
		mMemberType = memberType;
		mMemberKey = memberKey;
		mMemberValidateAppId = MemberValidateAppId;
		mMemberOwner = MemberOwner;
	}

	/**
	 * Examples: 2 gives 1, 0 gives 0, and TRUE gives 1; 0.0 passes isNum and is not the string 0,
	 * so it gives 1, while yes, null or empty give 0.
	 */
	String trueOrFalse(String value){
		if(!TextUtils.isEmpty(value)) {
			if(isNum(value) && !value.equals("0")){
				return "1";
			}else if(value.equalsIgnoreCase("true")){
				return "1";
			}
		}
		return "0";
	}

	/**
	 * The ActivatedMember must be non-null; its fields are read directly and rendered with the
	 * same rules as the stored identity.
	 */
	protected StringBuilder getDefaultSetting(final ActivatedMember activatedMember) {
		final StringBuilder result = new StringBuilder();
		if(!TextUtils.isEmpty(activatedMember.memberType)) {
			StringUtils.hugToTag(result, "MemberType", activatedMember.memberType, false);
		}
		if(!TextUtils.isEmpty(activatedMember.memberKey)) {
			StringUtils.hugToTag(result, "MemberKey", activatedMember.memberKey, false);
		}
		if(!TextUtils.isEmpty(activatedMember.memberValidateAppId)) {
			StringUtils.hugToTag(result, "MemberValidateAppId", activatedMember.memberValidateAppId, false);
		}
		if(!TextUtils.isEmpty(activatedMember.memberOwner)) {
			StringUtils.hugToTag(result, "MemberOwner", activatedMember.memberOwner, false);
		}
		return result;
	}

	@Override
	protected String getContent() {
		return null;
	}
}
