// Stand-in for the banner library com.youth.banner 1.x (not served; 2.x has another API): a tap on a page, by its index among the images.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
