/*
 * Reads the waterfall data attached to an AdRequest: its list of zones, its request id and its
 * request state. Every access first passes through isValidRequest from the base helper. An invalid
 * request yields null for zones, request id and zone lookups and UNKNOWN for the state, and
 * setRequestState then leaves the request unchanged.
 */
package ir.tapsell.plus.waterfall;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

import java.util.List;

class WaterfallManager extends BaseWaterfallHelper {

    List<ZoneModel> getZones(AdRequest adRequest) {
        WaterfallModel waterfallModel = getWaterfallModel(adRequest);
        if (waterfallModel != null) {
            return waterfallModel.getWaterfall();
        } else {
            return null;
        }
    }

    public String getRequestId(AdRequest adRequest) {
        WaterfallModel waterfallModel = getWaterfallModel(adRequest);
        if (waterfallModel != null) {
            return waterfallModel.getRequestId();
        } else {
            return null;
        }
    }

    public RequestStateEnum getRequestState(AdRequest adRequest) {
        if (isValidRequest(adRequest)) {
            return adRequest.getRequestState();
        } else {
            return RequestStateEnum.UNKNOWN;
        }
    }

    public void setRequestState(AdRequest adRequest, RequestStateEnum requestState) {
        if (isValidRequest(adRequest)) {
            adRequest.setRequestState(requestState);
        }
    }

    /**
     * Linear scan that returns the first zone whose id equals zoneId and logs its network name;
     * null when nothing matches or the request has no waterfall.
     */
    public ZoneModel getZoneById(AdRequest adRequest, String zoneId) {
        List<ZoneModel> zoneModels = getZones(adRequest);
        if (zoneModels != null) {
            for (ZoneModel zone : zoneModels) {
                if (zone.getZoneId().equals(zoneId)) {
                    Logger.i(false, "AdNetwork is ", zone.getName().name());
                    return zone;
                }
            }
        }
        return null;
    }

    /**
     * Single place where validity is checked before the model is read, shared by getZones and
     * getRequestId.
     */
    private WaterfallModel getWaterfallModel(AdRequest adRequest) {
        if (isValidRequest(adRequest)) {
            return adRequest.getWaterfallModel();
        } else {
            return null;
        }
    }

}
