package com.sybenex.sdk.community.ui.board.ui.helpler;

/**
 * 게시판 실행 Activity에서 실행되야 하는 하드웨어 키 백 클릭 이벤트 핸들러.
 */
public interface BBackKeyControllable {

    /**
     * <p><b>Activity에서 하드웨어 키 백 이벤트를 아래 함수를 호출하여 백키 핸들링 로직을 삽입한다.</b></p>
     *
     * <pre>{@code
     * @Override
     * public void onBackPressed() {
     *     List<Fragment> fragments = getSupportFragmentManager().getFragments();
     *     for (Fragment fragment : fragments) {
     *         if (fragment instanceof BBackKeyControllable) {
     *             if (((BBackKeyControllable) fragment).onBackKeyPressed()) {
     *                 return;
     *             }
     *         }
     *     }
     *     super.onBackPressed();
     * }
     * }</pre>
     *
     * @return 해당 이벤트 처리를 핸들링 완료한 경우 true, 나머지는 아닌경우 false
     */
    boolean onBackKeyPressed();
}
