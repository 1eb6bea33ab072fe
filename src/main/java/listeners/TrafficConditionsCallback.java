package listeners;

import com.garrilia.telematics.model.TrafficConditionInfo;

import java.util.ArrayList;

/** Receives the traffic conditions around a place. */
public interface TrafficConditionsCallback {
    void onTrafficConditionsLoaded(ArrayList<TrafficConditionInfo> trafficConditions);
}
