package com.sybenex.community.fragment;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\u0002\u0010\u000e\n\u0002\b\b\"\u0016\u0010\u0003\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\u00a8\u0006\b", d2 = {"", "c", "Ljava/lang/String;", "TAG", "a", "BNS_DEPOT_TYPE_VAULT", "b", "BNS_DEPOT_TYPE_AUXILIARY", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 2, mv = {1, 4, 2})
public final class DepotTypeConstants {
	private static final String BNS_DEPOT_TYPE_AUXILIARY = "auxiliary";
	private static final String BNS_DEPOT_TYPE_VAULT = "vault";
	private static final String TAG = "LobbyDetailWebViewFragment";
}
