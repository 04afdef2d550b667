/*
 * Carries one list of HongbaoBean entries under the chaihongbao name, exposed through a single
 * getter and setter.
 */
package com.pelnefen.reward.model;

import java.util.List;

public class InspireConfigBean {

    List<HongbaoBean> chaihongbao;

    public List<HongbaoBean> getChaihongbao() {
        return chaihongbao;
    }

    public void setChaihongbao(List<HongbaoBean> chaihongbao) {
        this.chaihongbao = chaihongbao;
    }
}
