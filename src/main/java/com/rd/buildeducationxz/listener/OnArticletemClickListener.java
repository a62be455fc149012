/*
 * Callback for taps on an article item, passing its info ID, or on an advertisement, passing its
 * advert ID.
 */
package com.rd.buildeducationxz.listener;

import android.view.View;

public interface OnArticletemClickListener {

    void onItemClick(View view, int infoId);

    void onAdvertisementClick(View view, int advertId);
}
