// Stand-in for Umeng share SDK 6.x (com.umeng.socialize.net.response.SocialResponse): the type of a
// reply of the SDK's own server (only named by the checked-in net/request/SocialRequest).
package com.umeng.socialize.net.response;

import org.json.JSONObject;

public class SocialResponse {
    protected JSONObject mJsonData;

    public SocialResponse(JSONObject json) {
        mJsonData = json;
    }
}
