/*
 * Keeps one app-wide set of selected endpoint ids and exposes the count and whether any are
 * selected as bindable properties. Every change goes through select, remove or clear. Each of
 * these then recomputes both properties and notifies bound views. Selected endpoints are turned
 * back into entities by looking each id up in the endpoint repository.
 */
package com.calredor.sampleapp.camera.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StreamItemSelector extends BaseObservable {
    // Singleton
    private static StreamItemSelector instance = null;

    /**
     * Only key presence counts as selected; values are always true, so selecting an id twice keeps
     * the count at one.
     */
    private Map<String, Boolean> aclEndpointSelectorMap = new HashMap<>();
    private int totalSelected;
    private boolean inSelectionMode;

    private static int MAX_SELECTABLE_CAMERA = 4;

    /**
     * Get StreamItemSelector Instance
     * @return Instance
     */
    public static synchronized StreamItemSelector get() {
        // Created lazily on the first call; the method is synchronized so concurrent first calls
        // share one instance.
        if (instance == null)
            instance = new StreamItemSelector();
        return instance;
    }

    private StreamItemSelector() {

    }

    public boolean isSelected(String endpointId) {
        return aclEndpointSelectorMap.containsKey(endpointId);
    }

    public void select(String endpointId) {
        aclEndpointSelectorMap.put(endpointId, true);
        updateSelectionStatus();
    }

    public void remove(String endpointId) {
        aclEndpointSelectorMap.remove(endpointId);
        updateSelectionStatus();
    }

    public void clear() {
        aclEndpointSelectorMap.clear();
        updateSelectionStatus();
    }

    /**
     * The setters do not notify on their own, so both fields are set before the notifications fire
     * and bound views see consistent values; for example, removing the last id sets the total to 0
     * and selection mode to false.
     */
    private void updateSelectionStatus() {
        setTotalSelected(aclEndpointSelectorMap.size());
        setInSelectionMode(aclEndpointSelectorMap.size() > 0);
        // Data binding ids of the bindable selection properties
        notifyPropertyChanged(29);
        notifyPropertyChanged(58);
    }

    public ArrayList<ACLEndpoint> getSelectedEndpoints() {
        ArrayList<ACLEndpoint> aclEndpointList = new ArrayList<>();
        // Order follows the map's hash order, not selection order; ids the repository does not
        // resolve are skipped, so the list can be shorter than totalSelected.
        for (String endpointId: aclEndpointSelectorMap.keySet()) {
            ACLEndpoint aclEndpoint = AclEndpointRepo.get().getAclEndpointFromId(endpointId);
            if (aclEndpoint != null)
                aclEndpointList.add(aclEndpoint);
        }
        return aclEndpointList;
    }

    @Bindable
    public int getTotalSelected() {
        return totalSelected;
    }

    public void setTotalSelected(int totalSelected) {
        this.totalSelected = totalSelected;
    }

    @Bindable
    public boolean isInSelectionMode() {
        return inSelectionMode;
    }

    public void setInSelectionMode(boolean inSelectionMode) {
        this.inSelectionMode = inSelectionMode;
    }
}
