package com.ew.commonlogsdk.core;

import com.ew.commonlogsdk.bean.ResponseData;

import org.json.JSONObject;

/**
 * 询问服务端当前SDK版本是否最新
 */
class UpdateCheckApi extends BaseRequest<ResponseData> {

    @Override
    protected ResponseData parseResponse(String dataStr) throws Exception {
        JSONObject mainJson = new JSONObject(dataStr);
        ResponseData data = new ResponseData();
        data.setUpdateFlag(mainJson.getInt("flag"));
        data.setLatestVersion(mainJson.optString("latest"));
        return data;
    }
}
