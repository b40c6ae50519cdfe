/*
 * Builds the table that maps each numeric request id to the handler object that serves it. The ids
 * fall into bands: 1 to 15 device info, 100 to 120 system functions, 170 to 185 activity
 * lifecycle, 200 to 204 custom key/value and callback, 300 to 308 notifications, 400 to 407 voice,
 * 500 to 511 files, 700 to 707 keyboard, 800 to 805 images, 2000 to 2013 SDK, and 10000 to 10001
 * for two handlers in this package. Every value is an H0000 subclass, so a caller can look a
 * handler up by id and call handle on it without knowing its concrete type.
 */
package com.fenrelia.handlers;

import com.fenrelia.handlers.custom200.ChgHostToIP_0201;
import com.fenrelia.handlers.custom200.GetValue_0203;
import com.fenrelia.handlers.custom200.RemoveKey_0204;
import com.fenrelia.handlers.custom200.SetCallback_0200;
import com.fenrelia.handlers.custom200.SetKeyValue_0202;
import com.fenrelia.handlers.file0500.CopyAssetsToSD_0509;
import com.fenrelia.handlers.file0500.CreateFile_0502;
import com.fenrelia.handlers.file0500.Download_0507;
import com.fenrelia.handlers.file0500.Exist_0505;
import com.fenrelia.handlers.file0500.Length_0511;
import com.fenrelia.handlers.file0500.LoadFile_0503;
import com.fenrelia.handlers.file0500.Mkdir_0500;
import com.fenrelia.handlers.file0500.RmFile_0504;
import com.fenrelia.handlers.file0500.Rmdir_0501;
import com.fenrelia.handlers.file0500.Unzip_0508;
import com.fenrelia.handlers.file0500.Upload_0506;
import com.fenrelia.handlers.file0500.WritablePath_0510;
import com.fenrelia.handlers.image0800.CropPictureFromPixel_0801;
import com.fenrelia.handlers.image0800.CropPictureFromScale_0802;
import com.fenrelia.handlers.image0800.Icon_0803;
import com.fenrelia.handlers.image0800.ObtainPicture_0800;
import com.fenrelia.handlers.image0800.ScreenCapture_0805;
import com.fenrelia.handlers.infos0000.AppName_0002;
import com.fenrelia.handlers.infos0000.BatteryLevel_0007;
import com.fenrelia.handlers.infos0000.BrightNess_0008;
import com.fenrelia.handlers.infos0000.Build_0001;
import com.fenrelia.handlers.infos0000.DeviceName_0009;
import com.fenrelia.handlers.infos0000.DeviceVersion_0015;
import com.fenrelia.handlers.infos0000.Imei_0014;
import com.fenrelia.handlers.infos0000.MacAddress_0010;
import com.fenrelia.handlers.infos0000.Memory_0011;
import com.fenrelia.handlers.infos0000.NetworkState_0006;
import com.fenrelia.handlers.infos0000.PackageName_0003;
import com.fenrelia.handlers.infos0000.SDKId_0005;
import com.fenrelia.handlers.infos0000.TotalMemory_0012;
import com.fenrelia.handlers.infos0000.Version_0004;
import com.fenrelia.handlers.infos0000.WifiInfo_0013;
import com.fenrelia.handlers.keyboard0700.CancelInput_0707;
import com.fenrelia.handlers.keyboard0700.CommitInput_0703;
import com.fenrelia.handlers.keyboard0700.InputMessage_0702;
import com.fenrelia.handlers.keyboard0700.OnInputClick_0705;
import com.fenrelia.handlers.keyboard0700.ShowKeyBoard_0700;
import com.fenrelia.handlers.lifecycle0170.OnActivityResult_0176;
import com.fenrelia.handlers.lifecycle0170.OnBackPressed_0182;
import com.fenrelia.handlers.lifecycle0170.OnConfigurationChanged_0183;
import com.fenrelia.handlers.lifecycle0170.OnCreate_0179;
import com.fenrelia.handlers.lifecycle0170.OnDestroy_0171;
import com.fenrelia.handlers.lifecycle0170.OnFocus_0180;
import com.fenrelia.handlers.lifecycle0170.OnNewIntent_0175;
import com.fenrelia.handlers.lifecycle0170.OnPause_0172;
import com.fenrelia.handlers.lifecycle0170.OnRequestPermissionsResult_0184;
import com.fenrelia.handlers.lifecycle0170.OnRestart_0178;
import com.fenrelia.handlers.lifecycle0170.OnResume_0170;
import com.fenrelia.handlers.lifecycle0170.OnSaveInstanceState_0185;
import com.fenrelia.handlers.lifecycle0170.OnStart_0173;
import com.fenrelia.handlers.lifecycle0170.OnStop_0174;
import com.fenrelia.handlers.lifecycle0170.OnWindowFocusChanged_0181;
import com.fenrelia.handlers.notify0300.CleanNotify_0304;
import com.fenrelia.handlers.notify0300.DelTag_0306;
import com.fenrelia.handlers.notify0300.NotifyAppId_0307;
import com.fenrelia.handlers.notify0300.NotifyAppKey_0308;
import com.fenrelia.handlers.notify0300.NotifyToken_0302;
import com.fenrelia.handlers.notify0300.RegisterNotify_0300;
import com.fenrelia.handlers.notify0300.SetNotify_0303;
import com.fenrelia.handlers.notify0300.SetTag_0305;
import com.fenrelia.handlers.notify0300.UnRegisterNotify_0301;
import com.fenrelia.handlers.sdk2000.ConfirmUserName_2008;
import com.fenrelia.handlers.sdk2000.CustomExtraData_2010;
import com.fenrelia.handlers.sdk2000.DoAntiAddictionQuery;
import com.fenrelia.handlers.sdk2000.InitGame_2000;
import com.fenrelia.handlers.sdk2000.LoginInfo_2007;
import com.fenrelia.handlers.sdk2000.LoginOut_2006;
import com.fenrelia.handlers.sdk2000.SDKSuffix_2009;
import com.fenrelia.handlers.sdk2000.SendData_2005;
import com.fenrelia.handlers.sdk2000.ShowLogin_2001;
import com.fenrelia.handlers.sdk2000.ShowPay_2002;
import com.fenrelia.handlers.sdk2000.SwitchAccount_2004;
import com.fenrelia.handlers.sdk2000.UserCenter_2003;
import com.fenrelia.handlers.sys0100.BrightnessApplicationGet_0120;
import com.fenrelia.handlers.sys0100.BrightnessApplicationSet_0119;
import com.fenrelia.handlers.sys0100.BrightnessSystemGet_0118;
import com.fenrelia.handlers.sys0100.CheckPermission_0116;
import com.fenrelia.handlers.sys0100.Exit_0102;
import com.fenrelia.handlers.sys0100.GetClipBoard_0109;
import com.fenrelia.handlers.sys0100.GetScreenSafearea_0115;
import com.fenrelia.handlers.sys0100.NativeVibrate_0113;
import com.fenrelia.handlers.sys0100.PressBack_0103;
import com.fenrelia.handlers.sys0100.ReleaseLock_0105;
import com.fenrelia.handlers.sys0100.RequestPermission_0117;
import com.fenrelia.handlers.sys0100.RestartGame_0114;
import com.fenrelia.handlers.sys0100.SaveToAlbum_0112;
import com.fenrelia.handlers.sys0100.ScreenInfo_0107;
import com.fenrelia.handlers.sys0100.SetBrightNess_0106;
import com.fenrelia.handlers.sys0100.SetClipBoard_0108;
import com.fenrelia.handlers.sys0100.SetScreenOrt_0110;
import com.fenrelia.handlers.sys0100.ShowBrowser_0111;
import com.fenrelia.handlers.sys0100.ShowConfirm_0101;
import com.fenrelia.handlers.sys0100.ShowTip_0100;
import com.fenrelia.handlers.sys0100.StartLock_0104;
import com.fenrelia.handlers.voice0400.GetVolume_0407;
import com.fenrelia.handlers.voice0400.PlayVoice_0402;
import com.fenrelia.handlers.voice0400.SetVolume_0406;
import com.fenrelia.handlers.voice0400.StartRecord_0400;
import com.fenrelia.handlers.voice0400.StartXunFeiRecord_0404;
import com.fenrelia.handlers.voice0400.StopRecord_0401;
import com.fenrelia.handlers.voice0400.StopVoice_0403;
import com.fenrelia.handlers.voice0400.StopXunFeiRecord_0405;

import java.util.HashMap;

/**
 * Holds no state; its one static method builds a new table on each call.
 */
public class FenreliaChannelFactory {
    /**
     * Builds and returns a fresh map each time, so callers that want one shared table must keep
     * the result themselves. Creating each handler runs the H0000 constructor, which calls open(),
     * so any resources a handler opens there are taken when the table is built rather than on
     * first use.
     */
    public static HashMap<Integer, H0000> providerHandlerMap() {
        // Keys are the boxed request ids. No id is put twice, so no later put overwrites an
        // earlier one and the order of the puts does not change the result.
        HashMap<Integer, H0000> handlers = new HashMap<>();

        //信息类
        handlers.put(1, new Build_0001());
        // For handlers whose class name ends in digits, the key equals what H0000.handlerId()
        // parses from the name: AppName_0002 strips to "0002", which parses to 2. Callbacks sent
        // by a handler therefore carry the same id it was looked up by.
        handlers.put(2, new AppName_0002());
        handlers.put(3, new PackageName_0003());
        handlers.put(4, new Version_0004());
        handlers.put(5, new SDKId_0005());
        handlers.put(6, new NetworkState_0006());
        handlers.put(7, new BatteryLevel_0007());
        handlers.put(8, new BrightNess_0008());
        handlers.put(9, new DeviceName_0009());
        handlers.put(10, new MacAddress_0010());
        handlers.put(11, new Memory_0011());
        handlers.put(12, new TotalMemory_0012());
        handlers.put(13, new WifiInfo_0013());
        // Imei_0014 maps to 14 the same way, because the leading zeros in "0014" vanish when it is
        // parsed.
        handlers.put(14, new Imei_0014());
        handlers.put(15, new DeviceVersion_0015());
        //系统类
        handlers.put(10000, new Support_10000());
        // Support_10000 and Version_10001 are in this package, so they need no import; their ids
        // lie above every other band and cannot collide with one.
        handlers.put(10001, new Version_10001());
        //图片处理类
        handlers.put(800, new ObtainPicture_0800());
        handlers.put(801, new CropPictureFromPixel_0801());
        handlers.put(802, new CropPictureFromScale_0802());
        handlers.put(803, new Icon_0803());
        // Id 804 is skipped, so the image band has five entries rather than six, and 804 has no
        // handler in the map.
        handlers.put(805, new ScreenCapture_0805());
        //通知类
        handlers.put(300, new RegisterNotify_0300());
        // The notification band runs without gaps from 300 to 308, nine handlers in all.
        handlers.put(301, new UnRegisterNotify_0301());
        handlers.put(302, new NotifyToken_0302());
        handlers.put(303, new SetNotify_0303());
        handlers.put(304, new CleanNotify_0304());
        handlers.put(305, new SetTag_0305());
        handlers.put(306, new DelTag_0306());
        handlers.put(307, new NotifyAppId_0307());
        handlers.put(308, new NotifyAppKey_0308());
        //系统功能
        handlers.put(100, new ShowTip_0100());
        // The system band runs from 100 to 120 with no gaps and ends below 170, where the
        // lifecycle band starts, so the two cannot overlap.
        handlers.put(101, new ShowConfirm_0101());
        handlers.put(102, new Exit_0102());
        handlers.put(103, new PressBack_0103());
        handlers.put(104, new StartLock_0104());
        handlers.put(105, new ReleaseLock_0105());
        handlers.put(106, new SetBrightNess_0106());
        handlers.put(107, new ScreenInfo_0107());
        handlers.put(108, new SetClipBoard_0108());
        handlers.put(109, new GetClipBoard_0109());
        handlers.put(110, new SetScreenOrt_0110());
        handlers.put(111, new ShowBrowser_0111());
        handlers.put(112, new SaveToAlbum_0112());
        handlers.put(113, new NativeVibrate_0113());
        handlers.put(114, new RestartGame_0114());
        handlers.put(115, new GetScreenSafearea_0115());
        handlers.put(116, new CheckPermission_0116());
        // CheckPermission at 116 and RequestPermission at 117 have separate ids, so checking a
        // permission and asking for it are two distinct requests.
        handlers.put(117, new RequestPermission_0117());
        handlers.put(118, new BrightnessSystemGet_0118());
        handlers.put(119, new BrightnessApplicationSet_0119());
        handlers.put(120, new BrightnessApplicationGet_0120());
        //声音类
        handlers.put(400, new StartRecord_0400());
        handlers.put(401, new StopRecord_0401());
        handlers.put(402, new PlayVoice_0402());
        handlers.put(403, new StopVoice_0403());
        handlers.put(404, new StartXunFeiRecord_0404());
        handlers.put(405, new StopXunFeiRecord_0405());
        // Volume set and get close the voice band at 406 and 407, after the recording and playback
        // ids 400 to 405.
        handlers.put(406, new SetVolume_0406());
        handlers.put(407, new GetVolume_0407());
        //生命周期
        handlers.put(170, new OnResume_0170());
        handlers.put(171, new OnDestroy_0171());
        handlers.put(172, new OnPause_0172());
        handlers.put(173, new OnStart_0173());
        handlers.put(174, new OnStop_0174());
        handlers.put(175, new OnNewIntent_0175());
        handlers.put(176, new OnActivityResult_0176());
        // Id 177 is skipped, so OnRestart takes 178 and the lifecycle band holds fifteen handlers
        // across 170 to 185.
        handlers.put(178, new OnRestart_0178());
        handlers.put(179, new OnCreate_0179());
        handlers.put(180, new OnFocus_0180());
        handlers.put(181, new OnWindowFocusChanged_0181());
        handlers.put(182, new OnBackPressed_0182());
        handlers.put(183, new OnConfigurationChanged_0183());
        handlers.put(184, new OnRequestPermissionsResult_0184());
        handlers.put(185, new OnSaveInstanceState_0185());
        //键盘类
        handlers.put(700, new  ShowKeyBoard_0700());
        // Keyboard ids are sparse: 701, 704 and 706 have no entry, which leaves five handlers
        // between 700 and 707.
        handlers.put(702, new  InputMessage_0702());
        handlers.put(703, new  CommitInput_0703());
        handlers.put(705, new  OnInputClick_0705());
        handlers.put(707, new  CancelInput_0707());
        //自定义
        handlers.put(200, new SetCallback_0200());
        // The custom band covers 200 to 204 and follows the same naming rule as the other bands,
        // so ChgHostToIP_0201 maps to 201.
        handlers.put(201, new ChgHostToIP_0201());
        handlers.put(202, new SetKeyValue_0202());
        handlers.put(203, new GetValue_0203());
        handlers.put(204, new RemoveKey_0204());
        //SDK
        handlers.put(2000, new InitGame_2000());
        // The SDK band starts at 2000 and runs without gaps to 2010.
        handlers.put(2001, new ShowLogin_2001());
        handlers.put(2002, new ShowPay_2002());
        handlers.put(2003, new UserCenter_2003());
        handlers.put(2004, new SwitchAccount_2004());
        handlers.put(2005, new  SendData_2005());
        handlers.put(2006, new  LoginOut_2006());
        handlers.put(2007, new  LoginInfo_2007());
        handlers.put(2008, new  ConfirmUserName_2008());
        handlers.put(2009, new  SDKSuffix_2009());
        handlers.put(2010, new  CustomExtraData_2010());
        // The key 2013 is written out here, and the class name DoAntiAddictionQuery contains no
        // digits; ids 2011 and 2012 have no entry.
        handlers.put(2013, new  DoAntiAddictionQuery());
        //文件读写类
        handlers.put(500, new  Mkdir_0500());
        // The file band runs from 500 to 511 without gaps, twelve handlers in all.
        handlers.put(501, new  Rmdir_0501());
        handlers.put(502, new  CreateFile_0502());
        handlers.put(503, new  LoadFile_0503());
        handlers.put(504, new  RmFile_0504());
        handlers.put(505, new  Exist_0505());
        handlers.put(506, new  Upload_0506());
        handlers.put(507, new  Download_0507());
        handlers.put(508, new  Unzip_0508());
        handlers.put(509, new  CopyAssetsToSD_0509());
        handlers.put(510, new  WritablePath_0510());
        handlers.put(511, new  Length_0511());

        // The caller receives the map and owns it; nothing here keeps a reference to it.
        return handlers;
    }
}
