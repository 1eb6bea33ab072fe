/*
 * Builds the lists behind the vehicle make, model, colour and service selection screens from JSON.
 * loadCarMakeAndColorInfo parses a local file of makes and pairs each make, by position, with a
 * logo resource and a display name from the parallel tables. It then builds one colour entry per
 * index of the RGB arrays. parseCarModels turns a models response into model entries with their
 * years, and parseSelectionScreen turns a success-flagged response into questionnaires and
 * services. The make, colour and model lists are instance fields that are never cleared, so
 * repeated calls on one instance append to what earlier calls added.
 */
package app.telematics.json;

import android.content.Context;

import com.garrilia.telematics.RoadSideAssistanceScreens.CarMakeActivity;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.CarModelData;
import com.garrilia.telematics.model.Car_make_data;
import com.garrilia.telematics.model.ObtainCarimageAndColorInfo;
import com.garrilia.telematics.model.QuestionariesInfo;
import com.garrilia.telematics.model.SelectionScreenInfo;
import com.garrilia.telematics.model.ServicesInfo;
import com.xemplar.drive.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: to show list of vehicle make,vehicle model, vehicle colour and service catriges info in selection screen of all accaident types
 *          this class contains all logic to fill vehicle make,model,colour and other images and thier names into list
 */


public class CarMakeDataLoader {

    ArrayList<Car_make_data> car_make_dataArrayList = new ArrayList<>();
    ArrayList<Car_make_data> car_color_dataArraylist = new ArrayList<>();
    ArrayList<CarModelData> carModelDataArrayList = new ArrayList<>();
    ArrayList<SelectionScreenInfo> selectionScreenInfoArrayList = new ArrayList<>();
    /**
     * Position-matched with CarMakeName and with the "makes" array of the local file, so make i
     * gets logo i. Both tables hold 62 entries, so the file may list at most 62 makes, in this
     * order.
     */
    public Integer[] Car_Make_logo =
            {
                    R.drawable.am_general_logo,
                    R.drawable.acura,
                    R.drawable.alfa_romeo_logo,
                    R.drawable.aston_martin,
                    R.drawable.audi,
                    R.drawable.bmw,
                    R.drawable.bentley,
                    R.drawable.bugatti,
                    R.drawable.buick,
                    R.drawable.cadillac,
                    R.drawable.chevrolet,
                    R.drawable.chrysler,
                    R.drawable.daewoo,
                    R.drawable.dodge,
                    R.drawable.eagle,
                    R.drawable.fiatlogo,
                    R.drawable.ferrarilogo,
                    R.drawable.fisker,
                    R.drawable.ford,
                    R.drawable.gmclogo,
                    R.drawable.genesis,
                    R.drawable.geo,
                    R.drawable.hummer,
                    R.drawable.honda,
                    R.drawable.hyundai,
                    R.drawable.infiniti,
                    R.drawable.isuzu,
                    R.drawable.jaguar,
                    R.drawable.jeep,
                    R.drawable.kia,
                    R.drawable.lamborghini,
                    R.drawable.landrover,
                    R.drawable.lexus,
                    R.drawable.lincoln,
                    R.drawable.lotus,
                    R.drawable.mini,
                    R.drawable.maserati,
                    R.drawable.maybach,
                    R.drawable.mazda,
                    R.drawable.mclaren,
                    R.drawable.mercedes_benz,
                    R.drawable.mercury,
                    R.drawable.mitsubishi,
                    R.drawable.nissan,
                    R.drawable.oldsmobile,
                    R.drawable.panoz,
                    R.drawable.plymouth_car_logo,
                    R.drawable.pontiac,
                    R.drawable.porsche,
                    R.drawable.ram,
                    R.drawable.rollsroyce,
                    R.drawable.saab,
                    R.drawable.saturn,
                    R.drawable.scion,
                    R.drawable.spyker,
                    R.drawable.subaru,
                    R.drawable.suzuki,
                    R.drawable.tesla,
                    R.drawable.toyota,
                    R.drawable.volkswagen,
                    R.drawable.volvo,
                    R.drawable.smart};
    /**
     * Display names in the same order as Car_Make_logo. They are chosen by position only; the JSON
     * "name" is stored separately as car_make.
     */
    public String[] CarMakeName = {
            "AM GENERAL",
            "ACURA",
            "ALFA ROMEO",
            "ASTON MARTIN",
            "AUDI",
            "BMW",
            "BENTLEY",
            "BUGATTI",
            "BUICK",
            "CADILLAC",
            "CHEVROLET",
            "CHRYSLER",
            "DAEWOO",
            "DODGE",
            "EAGLE",
            "FIAT",
            "FERRARI",
            "FISKER",
            "FORD",
            "GMC",
            "GENESIS",
            "GEO",
            "HUMMER",
            "HONDA",
            "HYUNDAI",
            "INFINITI",
            "ISUZU",
            "JAGUAR",
            "JEEP",
            "KIA",
            "LAMBORGINI",
            "LANDROVER",
            "LEXUS",
            "LINCOLN",
            "LOTUS",
            "MINI",
            "MASERATI",
            "MAYBACH",
            "MAZDA",
            "MCLAREN",
            "MERCEDED BENZ",
            "MERCURY",
            "MITSUBISHI",
            "NISSAN",
            "OLDSMOBILE",
            "PANOZ",
            "PLYMOUTH",
            "PONTIAC",
            "PORSCHE",
            "RAM",
            "ROLLSROYCE",
            "SAAB",
            "SATURN",
            "SCION",
            "SPYKER",
            "SUBARU",
            "SUZUKI",
            "TESLA",
            "TOYOTA",
            "VOLKSWAGEN",
            "VOLVO",
            "SMART",
    };

    /**
     * One hex string per colour, index-aligned with the RGB arrays and CarColorName; for example,
     * index 3 "#4d4949" matches (77, 73, 73).
     */
    public String[] CarColorHex = {
            "#000000",
            "#ffffff",
            "#c0c0c0",
            "#4d4949",
            "#808080",
            "#ff0000",
            "#0000ff",
            "#0a0aa7",
            "#A52A2A",
            "#a90707",
            "#5353ec",
            "#800000",
            "#FDFDFD",
            "#FFD700",
            "#bdb6b6",
            "#541717",
            "#D2B48C",
            "#FFFF00",
            "#FFA500",
            "#F5F5DC",
            "#043e04",
            "#008000",
            "#800080"};
    /**
     * Red_Colors, Green_Colors, Blue_Colors and CarColorName each hold 23 entries. The colour loop
     * runs to Red_Colors.length and indexes the other three arrays with the same i, so all four
     * must keep the same length.
     */
    public int[] Red_Colors = {0, 255, 192, 77, 128, 255, 0, 10, 165, 169, 83, 128, 253, 255, 189, 84, 210, 255, 255, 245, 4, 0, 128};
    public int[] Green_Colors = {0, 255, 192, 73, 128, 0, 0, 10, 42, 7, 83, 0, 253, 215, 182, 23, 180, 255, 165, 245, 62, 128, 0};
    public int[] Blue_Colors = {0, 255, 192, 73, 128, 0, 255, 167, 42, 7, 236, 0, 253, 0, 182, 23, 140, 0, 0, 220, 4, 0, 128};
    /**
     * Names line up by index with the RGB values; for example, index 1, "white", is (255, 255,
     * 255).
     */
    public String[] CarColorName = {

            "Black",
            "white",
            "La Rioja green",
            "private black",
            "olive",
            "red",
            "blue",
            "cobalt",
            "harissa red",
            "real red",
            "royal blue",
            "maroon",
            "sunny yellow",
            "gold",
            "pickled limes",
            "choclate cosmos",
            "Tan",
            "yellow",
            "orange",
            "lager",
            "woodland grass",
            "hulk",
            "purple",
    };

    /**
     * This method reads data from local source
     *
     * @param context is context of activity
     * @return data of vehicle and vehicle colour
     */


    public ObtainCarimageAndColorInfo loadCarMakeAndColorInfo(Context context) {


        ObtainCarimageAndColorInfo obtainCarimageAndColorInfo = new ObtainCarimageAndColorInfo();

        // Reads the whole local make file as one string; the parsing below needs a top-level
        // object with a "makes" array.
        String svrResponce = new CarMakeActivity().ReadFronFile(context);

        try {
            JSONObject vehicledetails = new JSONObject(svrResponce);
            // The file must hold a "makes" array, because optJSONArray returns null otherwise and
            // only JSONException is caught below.
            JSONArray jsonArray = vehicledetails.optJSONArray("makes");

            for (int i = 0; i < jsonArray.length(); i++) {

                Car_make_data car_make_data = new Car_make_data();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // "id" must be decimal integer text; otherwise parseInt throws
                // NumberFormatException, which this method does not catch.
                car_make_data.setCar_make_id(Integer.parseInt(jsonObject.optString("id")));
                car_make_data.setCar_make(jsonObject.optString("name"));
                car_make_data.setImg_resorce(Car_Make_logo[i]);
                car_make_data.setImg_name(CarMakeName[i]);


                car_make_dataArrayList.add(car_make_data);


            }
            // Colours come only from the arrays, not from the file, so every call that gets this
            // far builds the same 23 entries.
            for (int i = 0; i < Red_Colors.length; i++) {

                Car_make_data car_make_data = new Car_make_data();
                car_make_data.setR(Red_Colors[i]);
                car_make_data.setG(Green_Colors[i]);
                car_make_data.setB(Blue_Colors[i]);
                car_make_data.setCar_color(CarColorName[i]);
                AppUtility.logChunked("Car Color Values", "(" + Red_Colors[i] + "," + Green_Colors[i] + "." + Blue_Colors[i] + ")");
                car_color_dataArraylist.add(car_make_data);

            }

            //Assign Data to info class
            obtainCarimageAndColorInfo.setCar_make_dataArrayList(car_make_dataArrayList);
            obtainCarimageAndColorInfo.setCar_color_dataArraylist(car_color_dataArraylist);

        } catch (JSONException e) {
            // On a JSONException the method still returns the info object, but neither list has
            // been set on it, because both setters sit at the end of the try block.
            e.printStackTrace();
        }


        return obtainCarimageAndColorInfo;
    }

    /**
     * This method reads data from local source for car models
     *
     * @param jsonSource is response from server
     * @return list of of car models with model year details
     */
    public ArrayList<CarModelData> parseCarModels (String jsonSource,Integer resourceForModel) {

        // Every model gets the same image, resourceForModel, and its years in array order. For
        // example, {"models":[{"model_name":"X","years":[{"year":"2019"},{"year":"2020"}]}]} adds
        // one entry "X" with years ["2019", "2020"]. The returned list is the instance field, so
        // entries from earlier calls stay at the front.
        try {
            JSONObject modeslObject=new JSONObject(jsonSource);
            JSONArray modelArray=modeslObject.optJSONArray("models");


            // An empty "models" array adds nothing. The key itself must be present, because only
            // JSONException is caught here.
            if (modelArray.length() > 0) {
                for (int i = 0; i < modelArray.length(); i++) {
                    CarModelData carModelData = new CarModelData();
                    ArrayList<String> modelYear = new ArrayList<>();


                    JSONObject modelObj = modelArray.optJSONObject(i);
                    carModelData.setCar_model_data(modelObj.optString("model_name"));
                    carModelData.setImg_resource(resourceForModel);

                    JSONArray yearsArray = modelObj.optJSONArray("years");
                    // Each model needs a "years" array of objects; each "year" is read as a
                    // string, and is "" when absent.
                    for (int j = 0; j < yearsArray.length(); j++) {
                        modelYear.add(yearsArray.optJSONObject(j).optString("year"));
                    }
                    carModelData.setCarModelYearArrayList(modelYear);//model years set here
                    carModelDataArrayList.add(carModelData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return carModelDataArrayList;

    }

    /**
     * Returns an empty SelectionScreenInfo unless "success" reads as "1". Any exception, including
     * a NullPointerException from a missing object, is caught below, so the result may hold
     * questionnaires but no services.
     */
    public SelectionScreenInfo parseSelectionScreen (String jsonSource) {

        SelectionScreenInfo selectionScreenInfo = new SelectionScreenInfo();


        try {
            JSONObject selectionScreenObj = new JSONObject(jsonSource);
            String accidentsuccess = selectionScreenObj.optString("success");

            ArrayList<QuestionariesInfo> questionariesInfoArrayList = new ArrayList<>();
            ArrayList<ServicesInfo> servicesInfoArrayList = new ArrayList<>();

            if (accidentsuccess.equals("1")) {

                JSONObject accidentDetails = selectionScreenObj.optJSONObject("data");

                // The shape expected: data.questionnaires maps each questionnaire name to an array
                // of objects whose keys are questions, each holding "YES" and "NO" values.
                // data.services.Auto holds a key whose object maps option names to values.
                JSONObject questionnaireObj = accidentDetails.optJSONObject("questionnaires");
                JSONObject servicesObj = accidentDetails.optJSONObject("services");
                JSONArray questionaryNames = questionnaireObj.names();
                for (int j = 0; j < questionaryNames.length(); j++) {
                    JSONArray questionariesArray = questionnaireObj.optJSONArray(String.valueOf(questionaryNames.get(j)));

                    for (int k = 0; k < questionariesArray.length(); k++) {

                        QuestionariesInfo questionariesInfo = new QuestionariesInfo();
                        questionariesInfo.setQuestionary_name(String.valueOf(questionaryNames.get(j)));
                        JSONObject queobj = questionariesArray.optJSONObject(k);

                        Iterator<String> iter = queobj.keys();

                        // Adds one entry per question key, tagged with its questionnaire name. For
                        // example, {"Tow":[{"Q1":{"YES":"a","NO":"b"}}]} gives question "Q1" in
                        // "Tow", with options [YES, NO] and values ["a", "b"].
                        while (iter.hasNext()) {//The questionaries and options here
                            String key = iter.next();
                            questionariesInfo = new QuestionariesInfo();
                            questionariesInfo.setQuestionary_name(String.valueOf(questionaryNames.get(j)));
                            questionariesInfo.setQuestion(key);
                            // If a question's value is not an object, optObj is null and the next
                            // read throws, which ends the whole parse in the catch before any
                            // questionnaire list is set.
                            JSONObject optObj = queobj.optJSONObject(key);
                            ArrayList<String> options = new ArrayList<>();
                            ArrayList<String> valuesArraylist = new ArrayList<>();
                            options.add(0, "YES");
                            valuesArraylist.add(0, optObj.optString("YES"));
                            options.add(1, "NO");
                            valuesArraylist.add(1, optObj.optString("NO"));
                            questionariesInfo.setOptionsArraylist(options);
                            questionariesInfo.setOptionsvalueArrayList(valuesArraylist);
                            questionariesInfoArrayList.add(questionariesInfo);
                        }

                    }

                }
                selectionScreenInfo.setQuestionariesInfoArrayList(questionariesInfoArrayList);


                JSONObject accidenttype = servicesObj.optJSONObject("Auto");
                Iterator<String> iter1 = accidenttype.keys();


                ServicesInfo servicesInfo = new ServicesInfo();
                ArrayList<String> options = new ArrayList<>();
                ArrayList<String> valuesArraylist = new ArrayList<>();

                String key = null;
                int position = 0;

                // Walks every key and keeps only the last one in iteration order; when "Auto" has
                // a single key, that key becomes the question.
                while (iter1.hasNext()) {
                    key = String.valueOf(iter1.next());
                }
                servicesInfo.setQuestion(key);//The key  here
                JSONObject serobj = accidenttype.optJSONObject(key);

                Iterator<String> iter2 = serobj.keys();

                // Options are the object's keys in iteration order, and values are looked up in
                // that same order, so the two lists stay index-aligned.
                while (iter2.hasNext()) {
                    options.add(position, String.valueOf(iter2.next()));
                    position++;
                }
                for (int k = 0; k < options.size(); k++) {
                    valuesArraylist.add(k, serobj.optString(options.get(k)));
                }

                servicesInfo.setOptions(options);
                servicesInfo.setValues(valuesArraylist);

                servicesInfoArrayList.add(servicesInfo);

                // The services list always holds exactly one ServicesInfo.
                selectionScreenInfo.setServicesInfoArrayList(servicesInfoArrayList);


            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return selectionScreenInfo;
    }

}
