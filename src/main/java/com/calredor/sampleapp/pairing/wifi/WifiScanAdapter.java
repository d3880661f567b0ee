/*
 * Feeds a RecyclerView with Wi-Fi scan results and reports taps on a row to a listener.
 * updateAdapter swaps in a new list and redraws every row. Each row shows SSID, BSSID and a locked
 * or open icon chosen by WifiScanHelper. WifiViewHolder is an inner class, so it reads the
 * adapter's current list and listener when a row is tapped.
 */
package com.calredor.sampleapp.pairing.wifi;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;

import java.util.List;

public class WifiScanAdapter extends RecyclerView.Adapter<WifiScanAdapter.WifiViewHolder> {

    /**
     * Null until the first updateAdapter call; the list object passed in is kept as is, so later
     * changes to it by the caller show on the next bind.
     */
    private List<ScanResult> scanResults;
    private ItemClickListener itemClickListener;

    public void updateAdapter(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        // Redraws all rows, because the adapter has no record of which entries changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wifi_app, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {

        // populate wifi ssid
        holder.tvWifiAPSSID.setText(scanResults.get(position).SSID);

        // populate wifi bssid
        holder.tvWifiAPBSSID.setText(scanResults.get(position).BSSID);

        // populate wifi security icon
        final String capabilities = scanResults.get(position).capabilities;
        // WEP is tested before WPA, and both give the password icon. For example,
        // "[WPA2-PSK-CCMP][ESS]" matches WPA and shows the locked icon, while "[ESS]" matches
        // neither and shows the open one.
        if (WifiScanHelper.isWEPNetwork(capabilities)) {
            holder.ivWifiSecurity.setImageResource(R.drawable.ic_wifi_signal_password);
        } else if (WifiScanHelper.isWPANetwork(capabilities)) {
            holder.ivWifiSecurity.setImageResource(R.drawable.ic_wifi_signal_password);
        } else {
            holder.ivWifiSecurity.setImageResource(R.drawable.ic_wifi_signal_non_password);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means no row is bound before updateAdapter has been called.
        return (scanResults == null) ? 0 : scanResults.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvWifiAPSSID;
        TextView tvWifiAPBSSID;
        ImageView ivWifiSecurity;

        WifiViewHolder(View view) {
            super(view);

            tvWifiAPSSID = view.findViewById(R.id.wifi_ssid);
            tvWifiAPBSSID = view.findViewById(R.id.wifi_mac_address);
            ivWifiSecurity = view.findViewById(R.id.iv_wifi_security);

            // The whole row is the click target, and it is handled by onClick below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // itemClickListener must be set before rows are tapped, or this throws;
            // getAdapterPosition can be -1 during a layout change, and such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            itemClickListener.onWifiApClicked(scanResults.get(position));
        }
    }

    public void setOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onWifiApClicked(ScanResult scanResult);
    }
}
