/*
 * Builds the Nc2ChatResponse objects returned to API callers. A success wraps a payload, or null.
 * An error is an Nc2ChatApi instance whose public domain, error and text fields are filled before
 * it is wrapped. The overloads that take a Class create that instance with its no-argument
 * constructor, then hand it to one of the two overloads that take an instance, which do the field
 * assignment. If that instance cannot be created, they return null instead of a response.
 */
package com.sybenex.nc2sdk.channel.network.util;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.Nc2ChatError;
import com.sybenex.nc2sdk.channel.api.Nc2ChatApi;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.network.packet.ChannelError;

/**
 * 리턴 값을 셋하는 유틸 클래스
 */
public class Nc2ResultBuilder<T> {
    private static final String TAG = Nc2ResultBuilder.class.getSimpleName();

    /**
     * Wraps data as it is, without touching any error fields, so the caller must already have set
     * domain, error and text on it.
     */
    public static <T> Nc2ChatResponse buildError(T data) {
        return new Nc2ChatResponse<>(data);
    }

    /**
     * Wraps a null payload, for calls that succeed with nothing to return.
     */
    public static <T> Nc2ChatResponse buildSuccess() {
        return new Nc2ChatResponse<T>(null);
    }

    public static <T extends Nc2ChatApi> Nc2ChatResponse buildError(Class<T> clazz, Nc2ChatError.Domain domain, ChannelError channelError) {
        T base = null;
        String errorMessage;
        // The message is the server's error text when there is any; otherwise it falls back to the
        // ChannelError's string form.
        if (!TextUtils.isEmpty(channelError.getText())) {
            errorMessage = channelError.getText();
        } else {
            errorMessage = channelError.toString();
        }
        try {
            // Needs an accessible no-argument constructor on clazz; if creating the instance
            // fails, execution drops to the null return below.
            base = clazz.newInstance();
            // Takes the int codes from the enum domain and the server error, so the server's own
            // code is reported rather than a local Error constant.
            return buildError(base, domain.getDomainCode(), channelError.getCode(), errorMessage);
        } catch (IllegalAccessException e1) {
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> Nc2ChatResponse buildSuccess(T data) {
        return new Nc2ChatResponse(data);
    }

    public static <T extends Nc2ChatApi> Nc2ChatResponse buildError(Class<T> clazz, Nc2ChatError.Domain domain, Nc2ChatError.Error error) {
        T base = null;

        try {
            base = clazz.newInstance();
            // The message here is only the Error constant's string form, because no server text
            // exists for locally raised errors.
            return buildError(base, domain, error, error.toString());
        } catch (IllegalAccessException e1) {
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts both enums to their int codes, and mutates base in place before wrapping it.
     */
    public static <T extends Nc2ChatApi>  Nc2ChatResponse buildError(T base, Nc2ChatError.Domain domain, Nc2ChatError.Error error, String errorMessage) {
        base.domain = domain.getDomainCode();
        base.error = error.getErrorCode();
        base.text = errorMessage;
        return new Nc2ChatResponse<T>(base);
    }

    public static <T extends Nc2ChatApi>  Nc2ChatResponse buildError(T base, int domain, int error, String errorMessage) {
        try {
            base.domain = domain;
        } catch (Exception e) {
            e.printStackTrace();
        }
        base.error = error;
        base.text = errorMessage;
        return new Nc2ChatResponse<T>(base);
    }
}
