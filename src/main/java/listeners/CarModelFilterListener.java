package listeners;

import com.garrilia.telematics.model.CarModelData;

import java.util.ArrayList;

/** Receives the car models left after filtering. */
public interface CarModelFilterListener {
    void setFilteredModelList(ArrayList<CarModelData> result);
}
