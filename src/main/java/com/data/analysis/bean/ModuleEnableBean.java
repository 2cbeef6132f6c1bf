package com.data.analysis.bean;

/**
 * The module_enable entry of ConfigData. No module switch is read.
 */
public class ModuleEnableBean {
}
