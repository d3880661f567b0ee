/*
 * Adds no content of its own: bindView only runs the base bind, which stores the imager and
 * position and sizes the item.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import android.view.View;

import com.calredor.sampleapp.live.imager.sourcing.Imager;

public class LogoViewHolder extends BaseViewHolder {

    public LogoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(Imager imager, int position) {
        super.bind(imager, position);
    }


}
