/*
 * Adapts a list of scanned access points to rows that show the name, a lock icon and a signal
 * icon. swap() replaces the content, sorted strongest first. getView reuses rows through a
 * ViewHolder stored as the view tag and binds each access point. A tap on a row reports its SSID
 * to the listener set with setWiFiChooseListener, if one is set.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.wifichooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.pairing.wifi.scanner.WiFiAp;
import com.calredor.sampleapp.R;

import java.util.Collections;
import java.util.List;

public class WiFiListAdapter extends ArrayAdapter<WiFiAp> {

    private WiFiChooseListener wiFiChooseListener;

    public WiFiListAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public void setWiFiChooseListener(WiFiChooseListener wiFiChooseListener) {
        this.wiFiChooseListener = wiFiChooseListener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;

        // Only freshly inflated rows get a holder; recycled rows already carry one in their tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_list_single_item, parent, false);
            view.setTag(new ViewHolder(view));
        }

        WiFiAp wiFiAp = getItem(position);

        if (wiFiAp != null) {
            ((ViewHolder) view.getTag()).bindView(wiFiAp);
            // The click listener is replaced on each bind, so a recycled row reports its current
            // access point rather than the one it first showed.
            view.setOnClickListener(v -> {
                if (wiFiChooseListener != null) {
                    wiFiChooseListener.onWiFiSelected(wiFiAp.getSsid());
                }
            });
        }

        return view;
    }

    private static final class ViewHolder {

        public ViewHolder(@NonNull View view) {
            ivWiFiIcon = view.findViewById(R.id.ivWiFiIcon);
            ivLock = view.findViewById(R.id.ivLock);
            tvWifiName = view.findViewById(R.id.tvWifiName);
        }

        ImageView ivWiFiIcon;
        ImageView ivLock;
        TextView tvWifiName;

        public void bindView(WiFiAp wiFiAp) {
            if (wiFiAp == null) {
                return;
            }

            ivLock.setVisibility(wiFiAp.isSecured() ? View.VISIBLE : View.GONE);

            int wiFiIconResource = getResourceBySignal(wiFiAp);

            ivWiFiIcon.setImageResource(wiFiIconResource);

            tvWifiName.setText(wiFiAp.getSsid());
        }

        private int getResourceBySignal(WiFiAp wiFiAp) {
            // Power 4 and 5 share the top icon, and any other value falls to the empty icon; for
            // example, power 5 gives ic_wifi_4 and power 7 gives ic_wifi_0.
            switch (wiFiAp.getPower()) {
                case 1: return R.drawable.ic_wifi_1;
                case 2: return R.drawable.ic_wifi_2;
                case 3: return R.drawable.ic_wifi_3;
                case 4:
                case 5: return R.drawable.ic_wifi_4;
                default: return R.drawable.ic_wifi_0;
            }
        }
    }

    /**
     * Sorts the caller's list in place, so the caller also sees the new order; with powers 2, 5
     * and 3 the rows show 5, 3, 2. A null list throws in the sort. clear() and addAll() each
     * notify the attached list view by default.
     */
    public void swap(List<WiFiAp> wifiAps) {
        // Strongest signal first
        Collections.sort(wifiAps, (WiFiAp wiFiAp1, WiFiAp wiFiAp2) -> wiFiAp2.getPower() - wiFiAp1.getPower());

        clear();
        addAll(wifiAps);
    }
}
