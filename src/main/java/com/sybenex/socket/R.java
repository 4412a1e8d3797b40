package com.sybenex.socket;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int websocket_client_version = 2131756440;
    }
}
