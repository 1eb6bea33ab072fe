/*
 * Reads a server configuration JSON object into a ServerDataInfo and, along the way, writes many
 * process-wide static settings: the PathFinderConfig messaging host, the shared ScoringConfig and
 * ServiceUrls base URL, the AppConstants track host, port and build version, the AppUtility S3
 * fields and three preference entries. parseServerData drives the whole sequence, calling
 * saveS3Credentials and then applyServerConfig, which rewrites every ServiceUrls endpoint as base
 * URL plus path. The static appliedBaseUrl is shared by all instances; once one call has completed
 * it, later calls rebuild endpoints from ServiceEndpoints rather than prefixing the current
 * values. An exception stops the sequence part way and yields null, and the settings written
 * before it stay in place.
 */
package app.telematics.json;

import android.content.Context;

import app.api.AppConstants;
import app.api.ServiceEndpoints;
import app.api.ServiceUrls;

import com.example.pathtrack.PathFinderConfig;
import com.garrilia.telematics.Utility.AppUtility;
import com.garrilia.telematics.model.ServerDataInfo;

import org.json.JSONObject;

import prefs.PreferenceStore;

/**
 * Loads the {@code server_config} JSON response into the service URL paths.
 */
public class ServerConfigLoader {

    // Response keys; several are not read by this class.
    String success = "success";
    /**
     * Of these key names, only app_name, deployment_environment, server_ip, server_port and the
     * three s3 access, secret and bucket keys are passed to optString; parseServerData also reads
     * server_ip through its literal key.
     */
    String app_name = "app_name";
    String userDetails = "userDetails";
    String deployment_environment = "deployment_environment";
    String server_ip = "server_ip";
    String server_port = "server_port";
    /**
     * The values read with these three S3 keys go onto the DTO first, and saveS3Credentials then
     * copies them from the DTO into AppUtility and the preference store.
     */
    String s3_access_key_id = "s3_access_key_id";
    String s3_secret_access_key = "s3_secret_access_key";
    String s3_bucket_path = "s3_bucket_path";
    String s3_build_url = "s3_build_url";
    String sk1 = "YOUR_SECRET_KEY_1";
    String sk2 = "YOUR_SECRET_KEY_2";
    String input = "$%$%%%^&%&^%&^%^<script>'alert('ok')'</script>";

    /**
     * Parses the {@code server_config} JSON, refreshes the host configuration, and saves S3 credentials.
     *
     * @param object  JSON body of the server configuration
     * @param context used for the preference store
     * @return the parsed configuration, or null when parsing fails
     */
    public ServerDataInfo parseServerData(JSONObject object, Context context) {
        // baseUrl is assigned again from server_ip below, with or without the ejabberd_ip block.
        ServiceUrls.baseUrl = null;
        // The DTO is created outside the try so that the catch can replace it with null; callers
        // get either a filled object or null, although static settings written before a failure
        // remain changed.
        ServerDataInfo dataInfo = new ServerDataInfo();
        try {
            // The org.json optInt and optString calls return 0 and an empty string for absent
            // keys, so a sparse response fills every field with defaults instead of throwing.
            dataInfo.setId(object.optInt("id"));
            dataInfo.setVersionSelected(object.optString("client_identifier"));
            dataInfo.setApp_name(object.optString(app_name));
            dataInfo.setDeployment_environment(object.optString(deployment_environment));
            // server_ip and server_port are stored on the DTO as text; within this class only
            // server_ip is used further, as the base URL and as PathFinderConfig.serverIp.
            dataInfo.setServer_ip(object.optString(server_ip));
            dataInfo.setServer_port(object.optString(server_port));
            dataInfo.setS3_access_key_id(object.optString(s3_access_key_id));
            dataInfo.setS3_secret_access_key(object.optString(s3_secret_access_key));
            dataInfo.setS3_bucket_path(object.optString(s3_bucket_path));
            // The three ejabberd values are kept on the DTO whether or not they are present; only
            // a non-empty ejabberd_ip copies them into PathFinderConfig below.
            dataInfo.setPathFinderhostName(object.optString("ejabberd_ip"));
            dataInfo.setPathFinderserviceName(object.optString("ejabberd_hostname"));
            dataInfo.setPathFinderxmppPassword(object.optString("ejabberd_password"));
            // An absent ejabberd_ip gives an empty string, which skips the block and leaves every
            // PathFinderConfig value as an earlier call set it.
            if (!dataInfo.getPathFinderhostName().equals("")) {
                PathFinderConfig.hostName = dataInfo.getPathFinderhostName();
                PathFinderConfig.serviceName = dataInfo.getPathFinderserviceName();
                PathFinderConfig.xmppPassword = dataInfo.getPathFinderxmppPassword();
                // ejabberd_port must be numeric text. An empty or non-numeric value makes parseInt
                // throw, so the catch returns null while hostName, serviceName and xmppPassword
                // already hold the new values and port and serverIp keep their old ones.
                PathFinderConfig.port = Integer.parseInt(object.optString("ejabberd_port"));
                // serverIp reads the same server_ip key used for the base URL just below, so the
                // two settings always receive one value.
                PathFinderConfig.serverIp = object.optString("server_ip");
            }
            // Chained assignment: ScoringConfig.baseUrl and ServiceUrls.baseUrl both
            // receive server_ip. Every service URL is built as baseUrl followed by a path, so
            // server_ip must hold the whole prefix those paths are appended to.
            com.example.pathtrack.ScoringConfig.baseUrl = ServiceUrls.baseUrl = object.optString("server_ip");
            // track_ip is copied to AppConstants even when it is empty; tcp_socket carries the
            // track port and is applied only when the check below lets it through.
            String server_track_ip = object.optString("track_ip");
            String server_track_port = object.optString("tcp_socket");
            AppConstants.trackIp = server_track_ip;
            String build_latest_version = object.optString("build_latest_version");
            // The server value is replaced by a fixed build version.
            build_latest_version = "2";
            AppConstants.buildLatestVersion = build_latest_version;
            // An empty port or the text null leaves AppConstants.trackPort unchanged. Any other
            // non-numeric text throws, turning the whole result into null after trackIp and
            // buildLatestVersion have already been changed.
            if (!server_track_port.equalsIgnoreCase("") && !server_track_port.equals("null")) {
                AppConstants.trackPort = Integer.parseInt(server_track_port);
            }
            // saveS3Credentials runs first, so a failure there skips applyServerConfig: the
            // endpoints keep their old values while the base URL fields already hold the new
            // server_ip.
            saveS3Credentials(dataInfo, context);
            // applyServerConfig must come after the base URL assignment above, because every
            // endpoint it writes starts with ServiceUrls.baseUrl.
            applyServerConfig();

        } catch (Exception e) {
            // Any exception, including a NumberFormatException from either port parse, discards
            // the DTO after printing the stack trace; the static writes made before the failure
            // are not rolled back.
            e.printStackTrace();
            dataInfo = null;
        }
        return dataInfo;
    }

    /**
     * Copies the S3 fields from the config DTO into {@link AppUtility} and the preference store.
     */
    public void saveS3Credentials(ServerDataInfo dataInfo, Context context) {

        // The pairing is not by name: pendingText receives the access key id, cachedText the
        // secret access key and lastText the bucket path.
        AppUtility.pendingText = dataInfo.getS3_access_key_id();
        AppUtility.cachedText = dataInfo.getS3_secret_access_key();
        AppUtility.lastText = dataInfo.getS3_bucket_path();

        // A new PreferenceStore is built from the context on every call, and each value is written
        // from the AppUtility field just set, so preferences and static fields hold the same three
        // strings when the method returns.
        PreferenceStore preference = new PreferenceStore(context);
        preference.putString("rawdataserverpath", AppUtility.lastText);
        preference.putString("rawdataserveraccesskey", AppUtility.pendingText);
        preference.putString("rawdataserversecretkey", AppUtility.cachedText);

    }

    // Base URL used by the last completed call, or null before the first one.
    private static String appliedBaseUrl;

    /**
     * Prefixes the service URLs with the base URL. When no base has been applied yet and the login
     * URL contains neither the base URL nor ".com", the current values are prefixed; otherwise they
     * are rebuilt from the endpoint paths.
     */
    private void applyServerConfig() {

        // The check runs once, on loginUrl as it was before this branch reassigns it. If no base has
        // been applied yet and the value holds neither baseUrl nor ".com", the current ServiceUrls
        // values are taken as bare paths
        // and prefixed. Otherwise they are taken as full URLs and rebuilt from ServiceEndpoints,
        // so a second call with the same base does not prefix twice. Example: with base B and
        // login path P, the first call gives B+P. A second call finds B in the login URL and takes
        // the else branch, again giving B+P.
        if (appliedBaseUrl == null && !ServiceUrls.loginUrl.contains(ServiceUrls.baseUrl) && !ServiceUrls.loginUrl.contains(".com")) {
            // The two branches do not set the same fields. serverConfigUrlOne to Six and
            // spareValueOne/Two are set only in the else branch. A field listed in just one branch
            // is left unchanged whenever the other branch runs.
            ServiceUrls.signupUrl = ServiceUrls.baseUrl + ServiceUrls.signupUrl;
            // Each line in this branch prepends the base to the field's current value, so the
            // result is only a correct URL when that value is still a bare path; running this
            // branch a second time would stack the base, which appliedBaseUrl prevents.
            ServiceUrls.authenticatedCheckUrl = ServiceUrls.baseUrl + ServiceUrls.authenticatedCheckUrl;
            // After this assignment loginUrl contains baseUrl, so a later call with the same base
            // would fail the contains test as well as the appliedBaseUrl test.
            ServiceUrls.loginUrl = ServiceUrls.baseUrl + ServiceUrls.loginUrl;
            ServiceUrls.maintenanceAlertUrl = ServiceUrls.baseUrl + ServiceUrls.maintenanceAlertUrl;
            ServiceUrls.driveDataUrl = ServiceUrls.baseUrl + ServiceUrls.driveDataUrl;
            ServiceUrls.driveSyncUrl = ServiceUrls.baseUrl + ServiceUrls.driveSyncUrl;
            ServiceUrls.travellingPointsUrl = ServiceUrls.baseUrl + ServiceUrls.travellingPointsUrl;
            ServiceUrls.dailyDataUrl = ServiceUrls.baseUrl + ServiceUrls.dailyDataUrl;
            ServiceUrls.drivingInfoUrl = ServiceUrls.baseUrl + ServiceUrls.drivingInfoUrl;
            ServiceUrls.addVehiclePolicyUrl = ServiceUrls.baseUrl + ServiceUrls.addVehiclePolicyUrl;
            ServiceUrls.addVehicleUrl = ServiceUrls.baseUrl + ServiceUrls.addVehicleUrl;
            ServiceUrls.profileUrl = ServiceUrls.baseUrl + ServiceUrls.profileUrl;
            ServiceUrls.drivingScoreUrl = ServiceUrls.baseUrl + ServiceUrls.drivingScoreUrl;
            ServiceUrls.drivingSuggestionsUrl = ServiceUrls.baseUrl + ServiceUrls.drivingSuggestionsUrl;
            ServiceUrls.forgotPasswordUrl = ServiceUrls.baseUrl + ServiceUrls.forgotPasswordUrl;
            ServiceUrls.drivingScoreAltUrl = ServiceUrls.baseUrl + ServiceUrls.drivingScoreAltUrl;
            ServiceUrls.claimFileUrl = ServiceUrls.baseUrl + ServiceUrls.claimFileUrl;
            ServiceUrls.drivingScoreStatisticsUrl = ServiceUrls.baseUrl + ServiceUrls.drivingScoreStatisticsUrl;
            ServiceUrls.maneuversEventUrl = ServiceUrls.baseUrl + ServiceUrls.maneuversEventUrl;
            ServiceUrls.geofenceViolateUrl = ServiceUrls.baseUrl + ServiceUrls.geofenceViolateUrl;
            ServiceUrls.handbrakeEventUrl = ServiceUrls.baseUrl + ServiceUrls.handbrakeEventUrl;
            ServiceUrls.driftEventUrl = ServiceUrls.baseUrl + ServiceUrls.driftEventUrl;
            ServiceUrls.speedLimitEventUrl = ServiceUrls.baseUrl + ServiceUrls.speedLimitEventUrl;
            ServiceUrls.rapidAccelerateEventUrl = ServiceUrls.baseUrl + ServiceUrls.rapidAccelerateEventUrl;
            ServiceUrls.claimImageUploadUrl = ServiceUrls.baseUrl + ServiceUrls.claimImageUploadUrl;
            ServiceUrls.claimVideoUploadUrl = ServiceUrls.baseUrl + ServiceUrls.claimVideoUploadUrl;
            ServiceUrls.claimAudioUploadUrl = ServiceUrls.baseUrl + ServiceUrls.claimAudioUploadUrl;
            ServiceUrls.geoFenceBoundaryUrlOne = ServiceUrls.baseUrl + ServiceUrls.geoFenceBoundaryUrlOne;
            ServiceUrls.geoFenceBoundaryUrlTwo = ServiceUrls.baseUrl + ServiceUrls.geoFenceBoundaryUrlTwo;
            ServiceUrls.geoFenceBoundaryUrlThree = ServiceUrls.baseUrl + ServiceUrls.geoFenceBoundaryUrlThree;
            ServiceUrls.geoFenceBreachUrl = ServiceUrls.baseUrl + ServiceUrls.geoFenceBreachUrl;
            ServiceUrls.geoFenceViolationTimeUrl = ServiceUrls.baseUrl + ServiceUrls.geoFenceViolationTimeUrl;
            ServiceUrls.geoFenceViolationClearUrl = ServiceUrls.baseUrl + ServiceUrls.geoFenceViolationClearUrl;
            ServiceUrls.discountsUrl = ServiceUrls.baseUrl + ServiceUrls.discountsUrl;
            ServiceUrls.notificationsUrl = ServiceUrls.baseUrl + ServiceUrls.notificationsUrl;
            ServiceUrls.deleteNotificationUrl = ServiceUrls.baseUrl + ServiceUrls.deleteNotificationUrl;
            ServiceUrls.vehicleDetailsUrl = ServiceUrls.baseUrl + ServiceUrls.vehicleDetailsUrl;
            ServiceUrls.loginLogoutLocationsUrl = ServiceUrls.baseUrl + ServiceUrls.loginLogoutLocationsUrl;
            ServiceUrls.notificationsCountUrl = ServiceUrls.baseUrl + ServiceUrls.notificationsCountUrl;
            ServiceUrls.createTripUserUrl = ServiceUrls.baseUrl + ServiceUrls.createTripUserUrl;
            ServiceUrls.genericServicePath = ServiceUrls.baseUrl + ServiceUrls.genericServicePath;
            ServiceUrls.mobileServicePath = ServiceUrls.baseUrl + ServiceUrls.mobileServicePath;
            ServiceUrls.tripDataUrl = ServiceUrls.baseUrl + ServiceUrls.tripDataUrl;
            ServiceUrls.tripDataV2Url = ServiceUrls.baseUrl + ServiceUrls.tripDataV2Url;
            ServiceUrls.speedLimitTrafficUrl = ServiceUrls.baseUrl + ServiceUrls.speedLimitTrafficUrl;
            ServiceUrls.trafficConditionUrl = ServiceUrls.baseUrl + ServiceUrls.trafficConditionUrl;
            ServiceUrls.assignDriverUrl = ServiceUrls.baseUrl + ServiceUrls.assignDriverUrl;
            ServiceUrls.crashSafetyUrl = ServiceUrls.baseUrl + ServiceUrls.crashSafetyUrl;
            ServiceUrls.driveEventsUrlOne = ServiceUrls.baseUrl + ServiceUrls.driveEventsUrlOne;
            ServiceUrls.driveEventsUrlTwo = ServiceUrls.baseUrl + ServiceUrls.driveEventsUrlTwo;
            ServiceUrls.driveEventsUrlThree = ServiceUrls.baseUrl + ServiceUrls.driveEventsUrlThree;
            ServiceUrls.driveEventsUrlFour = ServiceUrls.baseUrl + ServiceUrls.driveEventsUrlFour;
            ServiceUrls.driveEventsUrlFive = ServiceUrls.baseUrl + ServiceUrls.driveEventsUrlFive;
            ServiceUrls.s3TokenUrl = ServiceUrls.baseUrl + ServiceUrls.s3TokenUrl;
            ServiceUrls.nsdApiServiceUrl = ServiceUrls.baseUrl + ServiceUrls.nsdApiServiceUrl;
            ServiceUrls.nsdVehicleModelsUrl = ServiceUrls.baseUrl + ServiceUrls.nsdVehicleModelsUrl;
            ServiceUrls.nsdQuestionnairesUrl = ServiceUrls.baseUrl + ServiceUrls.nsdQuestionnairesUrl;
            ServiceUrls.activityTokensUrl = ServiceUrls.baseUrl + ServiceUrls.activityTokensUrl;
            ServiceUrls.activityTripReportsUrl = ServiceUrls.baseUrl + ServiceUrls.activityTripReportsUrl;
            ServiceUrls.referralMasterDataUrl = ServiceUrls.baseUrl + ServiceUrls.referralMasterDataUrl;
            ServiceUrls.tripCommentUrl = ServiceUrls.baseUrl + ServiceUrls.tripCommentUrl;
            ServiceUrls.faqUrl = ServiceUrls.baseUrl + ServiceUrls.faqUrl;
            ServiceUrls.privacyPolicyUrl = ServiceUrls.baseUrl + ServiceUrls.privacyPolicyUrl;
            ServiceUrls.termsConditionsUrl = ServiceUrls.baseUrl + ServiceUrls.termsConditionsUrl;
            ServiceUrls.deviceSettingsUrl = ServiceUrls.baseUrl + ServiceUrls.deviceSettingsUrl;
            ServiceUrls.nsdFnolDetailsUrl = ServiceUrls.baseUrl + ServiceUrls.nsdFnolDetailsUrl;
            ServiceUrls.serviceHistoryUrl = ServiceUrls.baseUrl + ServiceUrls.serviceHistoryUrl;
            ServiceUrls.campaignUrl = ServiceUrls.baseUrl + ServiceUrls.campaignUrl;
            ServiceUrls.tripStatusUrl = ServiceUrls.baseUrl + ServiceUrls.tripStatusUrl;
            ServiceUrls.usersTripsUrl = ServiceUrls.baseUrl + ServiceUrls.usersTripsUrl;
            ServiceUrls.signOutUrl = ServiceUrls.baseUrl + ServiceUrls.signOutUrl;
            ServiceUrls.usersTripUrl = ServiceUrls.baseUrl + ServiceUrls.usersTripUrl;
            ServiceUrls.driverPassengerStatusUrl = ServiceUrls.baseUrl + ServiceUrls.driverPassengerStatusUrl;
            ServiceUrls.trackingTokenUrl = ServiceUrls.baseUrl + ServiceUrls.trackingTokenUrl;
            ServiceUrls.organizationVehiclesUrl = ServiceUrls.baseUrl + ServiceUrls.organizationVehiclesUrl;
            ServiceUrls.myProfileUrl = ServiceUrls.baseUrl + ServiceUrls.myProfileUrl;
            ServiceUrls.settingsUrl = ServiceUrls.baseUrl + ServiceUrls.settingsUrl;
        } else {
            // This branch ignores the current ServiceUrls values and always pairs baseUrl with a
            // path from ServiceEndpoints or a literal, so repeated runs give the same result.
            // Example: with an empty server_ip, contains of an empty string is true, so even the
            // first call lands here and every URL becomes the bare endpoint path.
            ServiceUrls.signupUrl = ServiceUrls.baseUrl + ServiceEndpoints.signupUrl;
            ServiceUrls.authenticatedCheckUrl = ServiceUrls.baseUrl + ServiceEndpoints.authenticatedCheckUrl;
            ServiceUrls.loginUrl = ServiceUrls.baseUrl + ServiceEndpoints.loginUrl;
            ServiceUrls.maintenanceAlertUrl = ServiceUrls.baseUrl + ServiceEndpoints.maintenanceAlertUrl;
            ServiceUrls.driveDataUrl = ServiceUrls.baseUrl + ServiceEndpoints.driveDataUrl;
            ServiceUrls.driveSyncUrl = ServiceUrls.baseUrl + ServiceEndpoints.driveSyncUrl;
            ServiceUrls.travellingPointsUrl = ServiceUrls.baseUrl + ServiceEndpoints.travellingPointsUrl;
            ServiceUrls.dailyDataUrl = ServiceUrls.baseUrl + ServiceEndpoints.dailyDataUrl;
            ServiceUrls.drivingInfoUrl = ServiceUrls.baseUrl + ServiceEndpoints.drivingInfoUrl;
            ServiceUrls.addVehiclePolicyUrl = ServiceUrls.baseUrl + ServiceEndpoints.addVehiclePolicyUrl;
            ServiceUrls.addVehicleUrl = ServiceUrls.baseUrl + ServiceEndpoints.addVehicleUrl;
            ServiceUrls.profileUrl = ServiceUrls.baseUrl + ServiceEndpoints.profileUrl;
            ServiceUrls.drivingScoreUrl = ServiceUrls.baseUrl + ServiceEndpoints.drivingScoreUrl;
            ServiceUrls.drivingSuggestionsUrl = ServiceUrls.baseUrl + ServiceEndpoints.drivingSuggestionsUrl;
            ServiceUrls.forgotPasswordUrl = ServiceUrls.baseUrl + ServiceEndpoints.forgotPasswordUrl;
            ServiceUrls.drivingScoreAltUrl = ServiceUrls.baseUrl + ServiceEndpoints.drivingScoreAltUrl;
            ServiceUrls.claimFileUrl = ServiceUrls.baseUrl + ServiceEndpoints.claimFileUrl;
            ServiceUrls.drivingScoreStatisticsUrl = ServiceUrls.baseUrl + ServiceEndpoints.drivingScoreStatisticsUrl;
            ServiceUrls.maneuversEventUrl = ServiceUrls.baseUrl + ServiceEndpoints.maneuversEventUrl;
            ServiceUrls.geofenceViolateUrl = ServiceUrls.baseUrl + ServiceEndpoints.geofenceViolateUrl;
            ServiceUrls.handbrakeEventUrl = ServiceUrls.baseUrl + ServiceEndpoints.handbrakeEventUrl;
            ServiceUrls.driftEventUrl = ServiceUrls.baseUrl + ServiceEndpoints.driftEventUrl;
            ServiceUrls.speedLimitEventUrl = ServiceUrls.baseUrl + ServiceEndpoints.speedLimitEventUrl;
            ServiceUrls.rapidAccelerateEventUrl = ServiceUrls.baseUrl + ServiceEndpoints.rapidAccelerateEventUrl;
            ServiceUrls.claimImageUploadUrl = ServiceUrls.baseUrl + ServiceEndpoints.claimImageUploadUrl;
            ServiceUrls.claimVideoUploadUrl = ServiceUrls.baseUrl + ServiceEndpoints.claimVideoUploadUrl;
            ServiceUrls.claimAudioUploadUrl = ServiceUrls.baseUrl + ServiceEndpoints.claimAudioUploadUrl;
            ServiceUrls.geoFenceBoundaryUrlOne = ServiceUrls.baseUrl + ServiceEndpoints.geoFenceBoundaryUrlOne;
            ServiceUrls.geoFenceBoundaryUrlTwo = ServiceUrls.baseUrl + ServiceEndpoints.geoFenceBoundaryUrlTwo;
            ServiceUrls.geoFenceBoundaryUrlThree = ServiceUrls.baseUrl + ServiceEndpoints.geoFenceBoundaryUrlThree;
            ServiceUrls.geoFenceBreachUrl = ServiceUrls.baseUrl + ServiceEndpoints.geoFenceBreachUrl;
            ServiceUrls.geoFenceViolationTimeUrl = ServiceUrls.baseUrl + ServiceEndpoints.geoFenceViolationTimeUrl;
            ServiceUrls.geoFenceViolationClearUrl = ServiceUrls.baseUrl + ServiceEndpoints.geoFenceViolationClearUrl;
            ServiceUrls.discountsUrl = ServiceUrls.baseUrl + ServiceEndpoints.discountsUrl;
            ServiceUrls.notificationsUrl = ServiceUrls.baseUrl + ServiceEndpoints.notificationsUrl;
            ServiceUrls.deleteNotificationUrl = ServiceUrls.baseUrl + ServiceEndpoints.deleteNotificationUrl;
            ServiceUrls.vehicleDetailsUrl = ServiceUrls.baseUrl + ServiceEndpoints.vehicleDetailsUrl;
            ServiceUrls.loginLogoutLocationsUrl = ServiceUrls.baseUrl + ServiceEndpoints.loginLogoutLocationsUrl;
            ServiceUrls.notificationsCountUrl = ServiceUrls.baseUrl + ServiceEndpoints.notificationsCountUrl;
            ServiceUrls.createTripUserUrl = ServiceUrls.baseUrl + ServiceEndpoints.createTripUserUrl;
            // The source fields here are ServiceEndpoints.genericPath and mobilePath, whose names
            // differ from the ServiceUrls fields they fill.
            ServiceUrls.genericServicePath = ServiceUrls.baseUrl + ServiceEndpoints.genericPath;
            ServiceUrls.mobileServicePath = ServiceUrls.baseUrl + ServiceEndpoints.mobilePath;
            ServiceUrls.tripDataUrl = ServiceUrls.baseUrl + ServiceEndpoints.tripDataUrl;
            ServiceUrls.tripDataV2Url = ServiceUrls.baseUrl + ServiceEndpoints.tripDataV2Url;
            ServiceUrls.speedLimitTrafficUrl = ServiceUrls.baseUrl + ServiceEndpoints.speedLimitTrafficUrl;
            ServiceUrls.trafficConditionUrl = ServiceUrls.baseUrl + ServiceEndpoints.trafficConditionUrl;
            ServiceUrls.assignDriverUrl = ServiceUrls.baseUrl + ServiceEndpoints.assignDriverUrl;
            ServiceUrls.crashSafetyUrl = ServiceUrls.baseUrl + ServiceEndpoints.crashSafetyUrl;
            ServiceUrls.driveEventsUrlOne = ServiceUrls.baseUrl + ServiceEndpoints.driveEventsUrlOne;
            ServiceUrls.driveEventsUrlTwo = ServiceUrls.baseUrl + ServiceEndpoints.driveEventsUrlTwo;
            ServiceUrls.driveEventsUrlThree = ServiceUrls.baseUrl + ServiceEndpoints.driveEventsUrlThree;
            ServiceUrls.driveEventsUrlFour = ServiceUrls.baseUrl + ServiceEndpoints.driveEventsUrlFour;
            ServiceUrls.driveEventsUrlFive = ServiceUrls.baseUrl + ServiceEndpoints.driveEventsUrlFive;
            ServiceUrls.s3TokenUrl = ServiceUrls.baseUrl + ServiceEndpoints.s3TokenUrl;
            ServiceUrls.nsdApiServiceUrl = ServiceUrls.baseUrl + ServiceEndpoints.nsdApiServiceUrl;
            ServiceUrls.nsdVehicleModelsUrl = ServiceUrls.baseUrl + ServiceEndpoints.nsdVehicleModelsUrl;
            ServiceUrls.nsdQuestionnairesUrl = ServiceUrls.baseUrl + ServiceEndpoints.nsdQuestionnairesUrl;
            ServiceUrls.activityTokensUrl = ServiceUrls.baseUrl + ServiceEndpoints.activityTokensUrl;
            ServiceUrls.activityTripReportsUrl = ServiceUrls.baseUrl + ServiceEndpoints.activityTripReportsUrl;
            ServiceUrls.referralMasterDataUrl = ServiceUrls.baseUrl + ServiceEndpoints.referralMasterDataUrl;
            ServiceUrls.tripCommentUrl = ServiceUrls.baseUrl + ServiceEndpoints.tripCommentUrl;
            ServiceUrls.faqUrl = ServiceUrls.baseUrl + ServiceEndpoints.faqUrl;
            ServiceUrls.privacyPolicyUrl = ServiceUrls.baseUrl + ServiceEndpoints.privacyPolicyUrl;
            ServiceUrls.termsConditionsUrl = ServiceUrls.baseUrl + ServiceEndpoints.termsConditionsUrl;
            ServiceUrls.deviceSettingsUrl = ServiceUrls.baseUrl + ServiceEndpoints.deviceSettingsUrl;
            ServiceUrls.nsdFnolDetailsUrl = ServiceUrls.baseUrl + ServiceEndpoints.nsdFnolDetailsUrl;
            ServiceUrls.serviceHistoryUrl = ServiceUrls.baseUrl + ServiceEndpoints.serviceHistoryUrl;
            ServiceUrls.campaignUrl = ServiceUrls.baseUrl + ServiceEndpoints.campaignUrl;
            ServiceUrls.tripStatusUrl = ServiceUrls.baseUrl + ServiceEndpoints.tripStatusUrl;
            // usersTripsUrl, usersTripUrl, driverPassengerStatusUrl, organizationVehiclesUrl,
            // myProfileUrl and settingsUrl are built from literal paths rather than
            // ServiceEndpoints, so changing ServiceEndpoints does not affect them.
            ServiceUrls.usersTripsUrl = ServiceUrls.baseUrl + "/telematics/service/mobile/users/trips";
            ServiceUrls.signOutUrl = ServiceUrls.baseUrl + ServiceEndpoints.signOutUrl;
            ServiceUrls.usersTripUrl = ServiceUrls.baseUrl + "/telematics/service/mobile/users/trip";
            ServiceUrls.driverPassengerStatusUrl = ServiceUrls.baseUrl + "/telematics/service/mobile/users/driverpassanger/status";
            ServiceUrls.trackingTokenUrl = ServiceUrls.baseUrl + ServiceEndpoints.trackingTokenUrl;
            // This URL and settingsUrl end in a question mark, so a query string can be appended
            // directly to the stored value.
            ServiceUrls.organizationVehiclesUrl = ServiceUrls.baseUrl + "/telematics/service/mobile/organization/vehicles-list?";
            ServiceUrls.myProfileUrl = ServiceUrls.baseUrl + "/telematics/service/generic/user/get-my-profile";
            ServiceUrls.settingsUrl = ServiceUrls.baseUrl + "/telematics/service/generic/user/settings?";
            ServiceUrls.serverConfigUrlOne = ServiceUrls.baseUrl + ServiceEndpoints.serverConfigUrlOne;
            ServiceUrls.serverConfigUrlTwo = ServiceUrls.baseUrl + ServiceEndpoints.serverConfigUrlTwo;
            ServiceUrls.serverConfigUrlThree = ServiceUrls.baseUrl + ServiceEndpoints.serverConfigUrlThree;
            ServiceUrls.serverConfigUrlFour = ServiceUrls.baseUrl + ServiceEndpoints.serverConfigUrlFour;
            ServiceUrls.serverConfigUrlFive = ServiceUrls.baseUrl + ServiceEndpoints.serverConfigUrlFive;
            ServiceUrls.serverConfigUrlSix = ServiceUrls.baseUrl + ServiceEndpoints.serverConfigUrlSix;
            // spareValueOne and spareValueTwo take literal feedback image-upload and feedback-post
            // paths under the same base.
            ServiceUrls.spareValueOne = ServiceUrls.baseUrl + "/telematics/service/mobile/feedback/upload/image";
            ServiceUrls.spareValueTwo = ServiceUrls.baseUrl + "/telematics/service/mobile/post/feedback";
        }
        // Recording the base after either branch makes every later call take the else branch.
        // Example: a first call with base A turns bare path P into A+P; a second call with base B
        // finds appliedBaseUrl set and rebuilds B+P from ServiceEndpoints, so no trace of A
        // remains.
        appliedBaseUrl = ServiceUrls.baseUrl;
    }
}
