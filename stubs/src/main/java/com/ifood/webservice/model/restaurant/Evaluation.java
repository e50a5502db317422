// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import com.ifood.webservice.model.account.Account;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Evaluation implements Serializable {

    private String comment;
    private Account customer;
    private List<EvaluationItem> evaluationItens;
    private Long orderNumber;
    private Date orderDeliveryDate;
    private String reply;
    private Date replyDate;

    public Evaluation() {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Account getCustomer() {
        return customer;
    }

    public List<EvaluationItem> getEvaluationItens() {
        return evaluationItens;
    }

    public void setEvaluationItens(List<EvaluationItem> evaluationItens) {
        this.evaluationItens = evaluationItens;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Date getOrderDeliveryDate() {
        return orderDeliveryDate;
    }

    public String getReply() {
        return reply;
    }

    public Date getReplyDate() {
        return replyDate;
    }
}
