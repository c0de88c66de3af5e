/*
 * Asks the package-manager service, through an index ICE proxy, whether a newer client package
 * exists, and returns the answer as a ClientVersion. The request carries this device's corp code,
 * OS platform, device type and screen size, plus the caller's package type and version. retCode
 * holds the outcome: -1 when no proxy is available, -3 when the remote call throws, and otherwise
 * the server's own code. The success and failure paths of the remote call both close the index
 * communicator under the key used to open it.
 */
package com.lorretec.evterel.engine.modal.clientUpdate;

import LordaVik.PackageManagerPrx;
import LordaVik.PortalType;
import LordaVik.PortalVerCheckReq;
import LordaVik.PortalVerCheckResp;
import LordaVik.PortalVerCheckRespHolder;
import LordaVik.UpdateType;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.engine.interfaceLayer.ClientVersionManagerInterface;
import com.lorretec.evterel.engine.interfaceLayer.bean.version.ClientVersion;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.evterel.engine.modal.device.DeviceInfo;
import com.lorretec.evterel.engine.modal.device.DeviceManager;

public class ClientVersionManager implements ClientVersionManagerInterface{
	public static final String TAG="Engine.ClientUpdate";
	private static ClientVersionManager instance=new ClientVersionManager();
	
	public static ClientVersionManager getInstance(){
		return instance;
	}
	
	@Override
	public ClientVersion checkVersion(PortalType pkgType,String version) {
		Log.debug("ZZ", "checkVersion()");
		ClientVersion cVersion = new ClientVersion();
		// The proxy is looked up under the same key later passed to closeIndexCommunicator, so the
		// two strings must stay in step.
		PackageManagerPrx prx = (PackageManagerPrx) CommunicatorManager.getInstance().getIndexIceProxy(
				"lordavik.packagemgr", "uniqueId");
		if (prx == null) {
			cVersion.retCode=-1;
		} else {
			String corpCode=DeviceManager.getInstance().getCorpCode();
			String osPaltform=DeviceInfo.getOsPlatform();
			String devType=DeviceInfo.getDevType();
			String pixel=DeviceInfo.getPixel();
			int x,y;
			// getPixel is read as width, 'x', height: "1280x720" gives pos 4, x 1280 and y 720.
			int pos=pixel.indexOf("x");
			x=Integer.parseInt(pixel.substring(0,pos));
			y=Integer.parseInt(pixel.substring(pos+1,pixel.length()));
			PortalVerCheckReq reqMsg=new PortalVerCheckReq(corpCode, osPaltform, devType, x, y, pkgType, version);
			PortalVerCheckRespHolder respMsg=new PortalVerCheckRespHolder();
			try {
				prx.checkVersion(reqMsg, respMsg);
				PortalVerCheckResp resp=respMsg.value;
				cVersion.code=resp.visbleVersion;
				cVersion.type=resp.pkgType;
				cVersion.packageSize=resp.packageSize;
				cVersion.retCode=resp.retCode;
				cVersion.innerCode=resp.version;
				// Only UpdateType.Force sets isForceUpdate; any other update flag leaves it false.
				cVersion.isForceUpdate= resp.updateFlag==UpdateType.Force;
				cVersion.digest=resp.digest;
				Log.info(TAG,"cVersion.code"+cVersion.code);
				Log.info(TAG,"cVersion.type"+cVersion.type);
				Log.info(TAG,"cVersion.packageSize"+cVersion.packageSize);
				Log.info(TAG,"cVersion.retCode"+cVersion.retCode);
				Log.info(TAG,"cVersion.innerCode"+cVersion.innerCode);
				Log.info(TAG,"cVersion.digest"+cVersion.digest);
			} catch (Exception e) {
				Log.error(TAG, "getVersion failed!", e);
				cVersion.retCode=-3;
				// Closes the index communicator here, since this path returns before the close below.
				CommunicatorManager.getInstance().closeIndexCommunicator("uniqueId");
				return cVersion;
			} 
			Log.debug("ZZ", "checkVersion()");
			CommunicatorManager.getInstance().closeIndexCommunicator("uniqueId");
		}
		return cVersion;
	}
	
}
