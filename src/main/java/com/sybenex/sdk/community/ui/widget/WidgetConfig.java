package com.sybenex.sdk.community.ui.widget;

import android.graphics.Point;

import com.sybenex.sdk.community.board.api.BCallback;

/**
 *
 * 위젯의 설정 정보
 *
 */
public class WidgetConfig {

    /**
     * Fields stay null unless set through the Builder. The protected constructor also leaves
     * isVisible null.
     */
    protected BWidgetCallback bWidgetCallback;
    protected AsyncScreenCaptureCallback asyncScreenCaptureCallback;
    protected Point widgetPosition;
    protected ScreenCaptureCallback screenCaptureCallback;
    @Deprecated
    private BCallback<Integer> communityViewCallback;
    protected Boolean isVisible;

    protected WidgetConfig() {
    }

    /**
     * References are stored as given. Changing the same Point object after build() changes this
     * config.
     */
    private WidgetConfig(Builder builder) {
        this.communityViewCallback = builder.communityViewCallback;
        this.screenCaptureCallback = builder.screenCaptureCallback;
        this.bWidgetCallback = builder.bWidgetCallback;
        this.widgetPosition = builder.widgetPosition;
        this.asyncScreenCaptureCallback = builder.asyncScreenCaptureCallback;
        this.isVisible = builder.isVisible;
    }

    public AsyncScreenCaptureCallback getAsyncScreenCaptureCallback() {
        return asyncScreenCaptureCallback;
    }

    @Deprecated
    BCallback<Integer> getCommunityViewCallback() {
        return communityViewCallback;
    }

    ScreenCaptureCallback getScreenCaptureCallback() {
        return screenCaptureCallback;
    }

    /**
     * Can be null. The Builder defaults it to TRUE, but the protected constructor does not set it.
     */
    Boolean getVisible() { return isVisible; }

    public Point getWidgetPosition() {
        return widgetPosition;
    }

    BWidgetCallback getbWidgetCallback() {
        return bWidgetCallback;
    }

    /**
     *
     * 위젯 Config를 설정하기 위한 Builder 클래스
     *
     */
    public static class Builder {
        private BWidgetCallback bWidgetCallback;
        private AsyncScreenCaptureCallback asyncScreenCaptureCallback;
        private ScreenCaptureCallback screenCaptureCallback;
        @Deprecated
        private BCallback<Integer> communityViewCallback;
        private Point widgetPosition;
        /**
         * Defaults to TRUE, so the widget is shown unless setVisible(false) is called.
         */
        private Boolean isVisible = Boolean.TRUE;

        /**
         * {@link WidgetConfig} 객체 생성
         */
        public WidgetConfig build() {
            return new WidgetConfig(this);
        }

        /**
         * 비동기 방식의 Screen Capture Callback 설정
         *
         * @param asyncScreenCaptureCallback Async 화면 캡처 결과를 받기 위한 Screen Capture Callback
         * @see AsyncScreenCaptureCallback
         */
        public Builder setAsyncScreenCaptureCallback(AsyncScreenCaptureCallback asyncScreenCaptureCallback) {
            this.asyncScreenCaptureCallback = asyncScreenCaptureCallback;
            return this;
        }

        /**
         * @deprecated
         */
        @Deprecated
        public Builder setCommunityViewCallback(BCallback<Integer> communityViewCallback) {
            this.communityViewCallback = communityViewCallback;
            return this;
        }

        /**
         * 게임 측에서 진행한 화면 캡처 결과를 SDK로 넘겨주기 위한 Callback 설정
         *
         * @param screenCaptureCallback 화면 캡처 결과를 담고 있는 파일의 Path 정보를 전달하기 위한 Callback
         * @see ScreenCaptureCallback
         */
        public Builder setScreenCaptureCallback(ScreenCaptureCallback screenCaptureCallback) {
            this.screenCaptureCallback = screenCaptureCallback;
            return this;
        }

        /**
         * 커뮤니티 활성화 여부 설정(커뮤니티 위젯 노출/숨김)
         *
         * @param isVisible              true면 커뮤니티 위젯 노출 / false면 커뮤니티 위젯 숨김
         * @see BWidget
         */
        public Builder setVisible(Boolean isVisible) {
            // Passing null is stored as is.
            this.isVisible = isVisible;
            return this;
        }

        /**
         * 위젯 노출 위치 지정
         *
         * @param widgetPosition         위젯의 절대 위치 정보
         * @see Point
         */
        public Builder setWidgetPosition(Point widgetPosition) {
            // A null position is stored as is.
            this.widgetPosition = widgetPosition;
            return this;
        }

        /**
         * 위젯 상태 변화에 대한 Callback 설정
         *
         * @param bWidgetCallback        위젯 상태 변화를 전달하는 Callback
         * @see BWidgetCallback
         */
        public Builder setbWidgetCallback(BWidgetCallback bWidgetCallback) {
            this.bWidgetCallback = bWidgetCallback;
            return this;
        }
    }

}
