/*
 * Declares the results the factory settings screen receives: the user's own equipment, equipment
 * looked up by phone number, the equipment after saving, and a camera's serial number and MAC
 * address.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;

public interface FactorySettingsContract {
    interface View extends IView {
        /** bean is null when the user has no equipment. */
        void getMyPhotographicEquipmentRet(PhotographicEquipmentBean bean);

        void getPhotographicEquipmentRet(String phoneNum, PhotographicEquipmentBean bean);

        void saveMyPhotographicEquipmentRet(PhotographicEquipmentBean bean);

        void getThetaInfoAndSetAccessPointRet(String serialNumber, String mac);
    }
}
