package com.daltalin.aibeipay;

/**
 * 请参考接入流程文档需要修改如下配置信息。
 */
public class IAppPaySDKConfig {
    //appv key：爱贝计费为应用生成的认证密钥。
    public final static String APPV_KEY = "YOUR_IAPPPAY_APPV_KEY";

    //platp key：爱贝支付平台公钥，请谨记更换，否则无法鉴别支付结果的真实性。
    public final static String PLATP_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKQC91XvLTlca3iR8d6tyf/k961+DZ5/k8+J9uMPFLH2sXYMQBgHQUpwc7Fm3MiovAwwlgCaj2Vzv2QY3oH2IUVYPxxkBV1t9uQRKuNvt6QolY3wkRrCuVuGvznrp4B9YdxQ6Ei2IO9JqYw/o6SuIx+9c9bDimRoGVIvKw5qMmkQIDAQAB";

    //应用ID：爱贝计费平台为第三方应用分配的ID。
    public final static String APP_ID = "YOUR_IAPPPAY_APP_ID";

    //应用名称。
    public final static String APP_NAME = "示例应用（Android）";
    //道具ID：爱贝计费平台为应用分配的道具ID。预充值交易存在，消费购买道具无需申请配置。
    public final static int WARES_ID_1 = 1;
}
