/*
 * Plain data holder for a communication section of the configuration, with a status flag, an
 * update flag and a list of certificate paths. Getters return the stored objects themselves, and
 * the list stays null until its setter runs.
 */
package com.data.analysis.bean;

import java.util.List;

public class CommunicationBean {
    private List<String> certificate_paths;
    private boolean certificate_update;
    private boolean communication_status;

    public List<String> getCertificate_paths() {
        return certificate_paths;
    }

    public boolean isCertificate_update() {
        return certificate_update;
    }

    public boolean isCommunication_status() {
        return communication_status;
    }

    public void setCertificate_paths(List<String> certificate_paths) {
        this.certificate_paths = certificate_paths;
    }

    public void setCertificate_update(boolean certificate_update) {
        this.certificate_update = certificate_update;
    }

    public void setCommunication_status(boolean communication_status) {
        this.communication_status = communication_status;
    }
}
