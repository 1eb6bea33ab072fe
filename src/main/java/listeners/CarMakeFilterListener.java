package listeners;

import com.garrilia.telematics.model.Car_make_data;

import java.util.ArrayList;

/** Receives the car makes left after filtering. */
public interface CarMakeFilterListener {
    void setFilteredList(ArrayList<Car_make_data> result);
}
