package com.raldetix.ast.utils;

/**
 * 多处用到的接口地址
 */
public class URLS {
    /*订单*/
    private static final String ORDER = "http://www.shop.example/app_order/";
    //订单付款
    public static final String orderPay = ORDER + "doOrderPay2";
    //确认收货
    public static final String confirmReceipt = ORDER + "doConfirmReceipt2";
    //删除订单
    public static final String doDelMyOrder = ORDER + "doDelMyOrder";
    //查看物流（参数 expressNo）
    public static final String LOGISTICS = ORDER + "doGetLogistics";

    /*评价*/
    //发表商品评价
    public static final String addCurrent = "http://www.shop.example/app_productionComment/doAddProductionComment";

    /*业务经理*/
    private static final String SALESMAN = "http://www.app-backend.example/app_salemanauditing/";
    //申请业务经理
    public static final String applySalesman = SALESMAN + "doAddSalesmanAuditing";
    //修改业务经理资料
    public static final String editSalesman = SALESMAN + "doEditSalesmanAuditing";

    /*业务经理的客户*/
    private static final String CUSTOMER = "http://www.app-backend.example/app_customer/";
    //客户列表
    public static final String getCustomerList = CUSTOMER + "doReadCustomerList";
    //删除客户
    public static final String deleteCustomer = CUSTOMER + "doDelCustomer";
    //修改客户
    public static final String upateCustomer = CUSTOMER + "doEditCustomer";
    //客户订单列表
    public static final String orderList = CUSTOMER + "doReadCustomerOrderList";

    /*班级*/
    private static final String CLASSROOM = "http://www.classroom-app.example/app_classRoom/";
    //我的班级
    public static final String getClassroom = CLASSROOM + "getClassroom";
    //可更换的班级列表
    public static final String showClassList2 = CLASSROOM + "showClassList2";
    //更换班级
    public static final String changeClass = CLASSROOM + "changeClass";

    /*资讯*/
    //资讯详情
    public static final String informationDetail = "http://www.app-server.example/app_information/getInformationDetail";
}
