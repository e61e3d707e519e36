/*
 * Holds the endpoint URLs that ApiRequest.getBaseUrl chooses from by request type. Most are
 * BASE_URL plus a service path ending in "?", so ApiRequest can append key=value pairs directly.
 * BASE_URL comes from a runtime call, so none of these are compile-time constants; each is
 * computed once when the interface is first initialised.
 */
package logistics.boxon_svd.api;

public interface UrlConstants {
    // The system property boxon.base_url points the app at another server (tests: the stand-in).
    String BASE_URL = System.getProperty("boxon.base_url", "https://shipping-api.example/Services/");

    String LOGIN = BASE_URL + "UserLogin.svc/GetLoginDetails?";

    String FORGOT_PASSWORD = BASE_URL + "UserLogin.svc/GetPassword?";

    String BOOKINGITEM = BASE_URL + "Master/Master.svc/GetMasterWayBills?";

    String BOOKINGITEM_CARGO_UPLOAD = BASE_URL + "Cargo/Cargo.svc/InsertOrUpdateforCargo?";

    String BOOKINGITEM_UPLOAD = BASE_URL + "Master/Master.svc/InsertorUpdateStatus";

    String BOOKINGITEM_DETAILS = BASE_URL + "Master/Master.svc/Getinhousenosindetail?";

    String CARGO_ITEMS = BASE_URL + "Cargo/Cargo.svc/GetCargo?";

    String CARGO_SIGNATURE_UPLOAD = BASE_URL + "Cargo/Cargo.svc/InsertOrUpdateforCargostatus";

    String CARGO_ITEM_DETAILS = BASE_URL + "Cargo/Cargo.svc/GetCargonoindetail?";

    String ORDER_PICKUP_ITEMS = BASE_URL + "orders/orders.svc/GetorderforPickup?";

    String RECEIVED_ITEMS_UPLOAD = BASE_URL + "orders/orders.svc/Converttopickuptobill?";

    String GET_PICK_UP_LABELS = BASE_URL + "orders/orders.svc/GetPickupLabels?";

    String PICKED_UP_ITEMS_UPLOAD = BASE_URL + "orders/orders.svc/InsertorUpdateStatus?";

    String CARGO_RELEASE_DETAILS = BASE_URL + "Cargo/Cargo.svc/GetCargonoandOtherdetails?";

    String INSERT_CARGO = BASE_URL + "Cargo/Cargo.svc/InsertCargo?";

    String Count = BASE_URL + "UserLogin.svc/GetDashBoardCount?";

    String GLOBAL_ITEMS = BASE_URL + "UserLogin.svc/GlobalSearch?";

    String COUNTRY =BASE_URL+"Agent/Agent.svc/GetCountry?";

    String STATES =BASE_URL+"Agent/Agent.svc/GetState?";

    String CITIES =BASE_URL+"Agent/Agent.svc/GetCity?";

    String GET_PICKUP_ITEMS = BASE_URL+"PickPack/PickPack.svc/GetPickPackList?";

    String SIGNUP = BASE_URL+"Agent/Agent.svc/RegisterCustomer";

    String GET_PICKUP_DETAILS = BASE_URL+"PickPack/PickPack.svc/Getinhousenosindetail?";

    String AGENT_REPORT = BASE_URL+"Agent/Agent.svc/GetAgentReport?";

    String INSERSION_UPDATE_CONTAINER = BASE_URL + "PickPack/PickPack.svc/InsertOrUpdateContainer";

    /**
     * Not built from BASE_URL, so the boxon.base_url property does not redirect it; ApiRequest
     * uses it for the DUMMY type.
     */
    String DUMMYURL = "https://scan-labels.example/Services/orders/orders.svc/GetPickupLabels?";

    String GET_REPACKING_DEATILS = BASE_URL+"PickPack/PickPack.svc/GetRepackingDetails?";


}
