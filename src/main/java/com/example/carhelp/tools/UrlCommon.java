/*
 * Central list of server endpoint URLs plus static fields that several screens share. Each
 * endpoint is built once, when the class loads, by appending an interface path to BASE. BASE comes
 * from the carhelp.base system property, so that property must be set before UrlCommon is first
 * referenced, and changing it later has no effect. Nearly every path ends in "?" so callers can
 * append query parameters directly. The location fields are written by WelcomeActivity's location
 * callback and stay null until a fix arrives.
 */
package com.example.carhelp.tools;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.List;

public class UrlCommon {
	
	/**
	 * Static and shared by every screen; it stays null until some code assigns it.
	 */
	public static List<HashMap<String,Object>> list;
	/**
	 * Welcome-screen location handling writes only latitude, longitude, Address and city, not this
	 * field.
	 */
	public static AMapLocation myMapLocation;
	/**
	 * A boxed Double rather than a double, so a reader can tell "no fix yet" (null) from a real
	 * 0.0 coordinate; it is set together with longitude and city when a fix arrives.
	 */
	public static Double latitude;//纬度
	public static Double longitude;//经度
	/**
	 * Taken from the "desc" string in the location's extras bundle and left unchanged when that
	 * bundle is null, so it can still be null after latitude and longitude are set.
	 */
	public static String Address;//地址
	public static String city;
	
	   /**
	    * The default is used only when the carhelp.base property is absent. Every endpoint below
	    * is concatenated from this value during class initialisation. For example, setting the
	    * property to another host makes Login equal that host followed by
	    * /interface/user/login.do?.
	    */
	   public static final String BASE = System.getProperty("carhelp.base", "http://203.0.113.10:8083/carmarket");
	   //图片服务器
	   public static final String IMAGE_HOST = System.getProperty("carhelp.images", "http://203.0.113.20:8081");
		
		
		/**
		 * 个人用户登陆
		 */
		public static final String Login = BASE+"/interface/user/login.do?";
		/**
		 * 个人用户注册
		 */
		public static final String Register = BASE+"/interface/user/register.do?";
		/**
		 * 修改密码
		 */
		public static final String ForgetPassword = BASE+"/interface/user/phoneregister.do?";
		/**
		 * Companion to ForgetPassword with its own path (editpwd.do); the comment above covers
		 * both.
		 */
		public static final String ForgetPassword2 = BASE+"/interface/user/editpwd.do?";
		//车辆服务列表
		public static final String SRegit = BASE+"/interface/user/cartype.do?";
		/**
		 * Same interface/user group as SRegit, but a separate path (carServices.do).
		 */
		public static final String SRegit2 = BASE+"/interface/user/carServices.do?";
		//商家注册
		public static final String ShopRegister = BASE+"/interface/user/shopregister.do?";
		/**
		 * Pairs with ShopRegister but targets shopregistercar.do.
		 */
		public static final String ShopRegister2 = BASE+"/interface/user/shopregistercar.do?";
		//搜索商家列表
		public static final String SearchShop = BASE+"/interface/user/homepageShhop.do?";
		//详细信息
		public static final String Details = BASE+"/interface/user/details.do?";
		//新品向市
		public static final String XinPinShangShi = BASE+"/interface/user/listed.do?";
		//特色活动
		public static final String TeSeHuoDong = BASE+"/interface/user/activity.do?";
		//招聘人才
		public static final String RenCaiZhaoPin = BASE+"/interface/user/recruitment.do?";
		//货源市场
		public static final String HuoYuanShiChang = BASE+"/interface/user/supply.do?";
		//首页
		public static final String Home = BASE+"/interface/user/homepage.do";
		//首页小标题列表
		public static final String TitleList = BASE+"/interface/user/Prelist.do?";
		//小标题详情
		public static final String Title = BASE+"/interface/user/Preferentialist.do?";
		//商家详细信息
		public static final String ShopInfo = BASE+"/interface/tbOrdinaryUser/shopUserInfo.do?";
		
		//个人编辑信息
		public static final String BianJiInfo = BASE+"/interface/tbOrdinaryUser/changeme.do?";
		//商家编辑信息
		public static final String BianJiIofo = BASE+"/interface/tbOrdinaryUser/changesme.do?";
		
		//优惠服务添加接口
		public static final String AddService = BASE+"/interface/tbOrdinaryUser/addsevice.do?";
		//优惠服务列表接口
		public static final String MyService = BASE+"/interface/tbOrdinaryUser/sevice.do?";
		//优惠服务发布列表
		public static final String FaBuInfo = BASE+"/interface/user/releasedinfor.do?";
		//优惠服务发布详情
		public static final String FaBuXiangQing = BASE+"/interface/tbDemand/ReleaseDtail.do?";
		
		
		//反馈
		public static final String FanKui = BASE+"/interface/tbOrdinaryUser/Feedback.do?";
		//增加收藏
		public static final String AddCollection = BASE+"/interface/tbCollection/addcollection.do?";
		//删除收藏
		public static final String DeleCollection = BASE+"/interface/tbCollection/decollection.do?";
		//我的收藏列表
		public static final String MyCollection = BASE+"/interface/tbCollection/mycollect.do?";
		
		//商家认证
		public static final String ShopRenZheng = BASE+"/interface/tbOrdinaryUser/renzhenge.do?";
		//以及认证图片获取
		public static final String getRenZhengPic = BASE+"/interface/tbOrdinaryUser/huoquren.do?";
		
		
		//我的需求列表
		public static final String MyXuQiu = BASE+"/interface/tbMessage/mememand.do?";
		//删除我的需求
		public static final String DelXuQiu = BASE+"/interface/tbDemand/delete.do?";
		//获取未读消息
		public static final String Messge = BASE+"/interface/tbMessage/message.do?";
		//获取抢单列表
		public static final String QiangDan = BASE+"/interface/tbMessage/qiang.do?";
		//抢单详情
		public static final String QiangDanXiangQing = BASE+"/interface/tbMessage/orderlist.do?";
		//抢单商家回复
		public static final String QiangDanHuiFu = BASE+"/interface/tbDemand/addRelease.do?";
		//抢单成功列表
		public static final String SuccessQiangDan = BASE+"/interface/tbMessage/orderqiang.do?";
		//确认服务
		public static final String QueDingFuWu = BASE+"/interface/tbMessage/orderOk.do?";
		//确认交易
		public static final String QueRenJiaoYi = BASE+"/interface/tbMessage/shopReply.do?";
		//商家确认抢单
		public static final String ShopHuiFu = BASE+"/interface/tbMessage/Reply.do?";
		//评论信息
		public static final String AddComment = BASE+"/interface/tbMessage/addcomment.do?";
		
		//获取邀请码
		public static final String GetNmuber = BASE+"/interface/user/invitation.do?";
		//分享
		public static final String GetInvitation = BASE+"/interface/user/getinvitation.do?";

		//是否已填写过邀请码
		public static final String GetInvitationF = BASE+"/interface/user/getinvitations.do?";
		//填写邀请码
		public static final String GetInvitationS = BASE+"/interface/user/getinvi.do?";
		
		//发布需求列表
		public static final String FaBuXuQiu = BASE+"/interface/tbDemand/ReleaseCar.do?";
		
		/**
		 * The tbDemand car type list (typecarlist.do), distinct from the carList.do path used by
		 * GetCarType.
		 */
		public static final String GetXuQiu = BASE+"/interface/tbDemand/typecarlist.do?";
		
		/**
		 * Holds exactly the same string as GetServices below; the two are independent constants,
		 * so moving the path means editing both.
		 */
		public static final String GetService = BASE+"/interface/tbDemand/optionList.do?";
		
		/**
		 * Image upload endpoint under tbDemand; like the others, it expects parameters appended
		 * after the "?".
		 */
		public static final String UpLoadPic = BASE+"/interface/tbDemand/updateImage.do?";
		
		/**
		 * Identical string to GetCarTypes; edit both if the path changes.
		 */
		public static final String GetCarType = BASE+"/interface/tbDemand/carList.do?";
		//查询车辆品牌
		public static final String GetCarTypes = BASE+"/interface/tbDemand/carList.do?";
		//查询车辆服务选项
		public static final String GetServices = BASE+"/interface/tbDemand/optionList.do?";
		
		//查询升级
				public static final String Software = BASE+"/interface/tbSoftware/dataList.do?";
				
		/**
		 * VIP endpoint under tbOrdinaryUser, ending in "?" so parameters can be appended.
		 */
		public static final String Vip = BASE+"/interface/tbOrdinaryUser/vip.do?";
		//我的资料
		public static final String WoDeZiLiao = BASE+"/interface/tbOrdinaryUser/sme.do?";
		//举报
		public static final String JuBao = BASE+"/interface/tbMessage/Report.do?";
		
		//获取需求详情
		public static final String GetXuQiuDetils = BASE+"/interface/tbDemand/ReleaseDtail.do?";
		//获取产品详情
		public static final String ProductInfo = BASE+"/interface/user/productdeta.do?";
	    /**
	     * Publish-product endpoint (releasedproducts.do); Home above is the only constant here
	     * without a trailing "?".
	     */
	    public static final String FaBuShop = BASE+"/interface/user/releasedproducts.do?";
	    
	    //我的订单
	    public static final String MyOrder = BASE+"/interface/tbMessage/myorder.do?";
	    
	    //车辆类型
	    public static String TypeSerivce;
}
