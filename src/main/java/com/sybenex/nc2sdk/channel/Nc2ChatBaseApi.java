package com.sybenex.nc2sdk.channel;

import java.util.Map;

/**
 * Base of the channel API results: the error fields that Nc2ResultBuilder and the parsers fill,
 * and the extra headers that Nc2SendBizServer adds to each biz request.
 */
public class Nc2ChatBaseApi {
	/** Headers added to every biz request; none by default. */
	public static Map<String, String> extraHeaders;

	public int domain;
	/** -1 until a reply or a builder sets an error code. */
	public int error = -1;
	public String text;
	public int module;
	public int line;
}
