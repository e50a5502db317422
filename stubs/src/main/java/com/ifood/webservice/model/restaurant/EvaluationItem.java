// Stand-in model of the outside web-service client library.
package com.ifood.webservice.model.restaurant;

import java.io.Serializable;

public class EvaluationItem implements Serializable {

    private EvaluationCriteria evaluationCriteria;
    private Double grade;

    public EvaluationItem() {
    }

    public EvaluationItem(EvaluationCriteria evaluationCriteria, Double grade) {
        this.evaluationCriteria = evaluationCriteria;
        this.grade = grade;
    }

    public EvaluationCriteria getEvaluationCriteria() {
        return evaluationCriteria;
    }

    public Double getGrade() {
        return grade;
    }
}
