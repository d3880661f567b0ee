/*
 * Shows the bound imager's id in a text label; the base bind runs first, so position and height
 * are set as for every holder.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.imager.sourcing.Imager;

public class FakeViewHolder extends BaseViewHolder {
    private TextView tvLabel;

    public FakeViewHolder(View itemView) {
        super(itemView);
        tvLabel = itemView.findViewById(R.id.tvLabel);
    }

    @Override
    public void bindView(Imager imager, int position) {
        super.bind(imager, position);
        tvLabel.setText(imager.getId());
    }
}
