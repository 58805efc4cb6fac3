/*
 * Typed payload for a device-status response: the class fixes BaseBean's type parameter to one
 * nested DataBean object rather than a list. DataBean carries four string values: an online status
 * and a sub device manager's address, port and update time. Every field is a plain String with a
 * matching getter and setter, so no conversion or checking happens here. Any field left unset
 * reads back as null.
 */
package com.torrevan.joyshowcampus.bean.myclass.common;

import com.torrevan.joyshowcampus.bean.BaseBean;

/**
 * 指定设备在线接口回应
 */
public class DeviceConnectedInfoBean extends BaseBean<DeviceConnectedInfoBean.DataBean>
{


    public static class DataBean
    {
        private String onlineStatus;
        private String subDeviceManagerNetAddr;
        /**
         * The port is kept as text, so numeric use needs parsing first, e.g.
         * Integer.parseInt("8080") gives 8080, and a null or non-numeric value makes that call
         * throw.
         */
        private String subDeviceManagerPort;
        private String subDeviceManagerUpdateTime;

        public String getOnlineStatus()
        {
            return onlineStatus;
        }

        public String getSubDeviceManagerNetAddr()
        {
            return subDeviceManagerNetAddr;
        }

        public String getSubDeviceManagerPort()
        {
            return subDeviceManagerPort;
        }

        public String getSubDeviceManagerUpdateTime()
        {
            return subDeviceManagerUpdateTime;
        }

        public void setOnlineStatus(String onlineStatus)
        {
            this.onlineStatus = onlineStatus;
        }

        public void setSubDeviceManagerNetAddr(String subDeviceManagerNetAddr)
        {
            this.subDeviceManagerNetAddr = subDeviceManagerNetAddr;
        }

        public void setSubDeviceManagerPort(String subDeviceManagerPort)
        {
            this.subDeviceManagerPort = subDeviceManagerPort;
        }

        public void setSubDeviceManagerUpdateTime(String subDeviceManagerUpdateTime)
        {
            this.subDeviceManagerUpdateTime = subDeviceManagerUpdateTime;
        }
    }
}
