package com.jaltevia.tool.network.retrofit;

import com.jaltevia.tool.ui.mvp.model.SmsByMalResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 开放平台的维修接口
 */
public interface JkxClientService {

    /**
     * 按机型和故障查维修方案
     *
     * @param deviceId 机型id
     * @param mids     故障id，逗号分隔
     */
    @GET("sms/getSmsByMal")
    Observable<SmsByMalResponse> getSmsByMal(@Query("deviceId") String deviceId, @Query("mids") String mids);
}
