package com.data.analysis.bean;

/**
 * An entry of ConfigData's encrypt_list. Encrypted reporting is not done, so no field is read.
 */
public class EncryptDetail {
}
