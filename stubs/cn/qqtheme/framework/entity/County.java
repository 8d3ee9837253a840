// Stand-in for AndroidPicker's County: a county or district of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
