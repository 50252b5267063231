/*
 * Holds one plan's id, name, price and promo text as strings, all fixed by the constructor and
 * only read afterwards.
 */
package id.dradavio.jipprowifi;

public class PlanItems {

    private String id_plan;
    private String plan_name;
    private String price;
    private String promo_plan;

    public PlanItems(String id_plan, String plan_name, String price, String promo_plan) {
        this.id_plan = id_plan;
        this.plan_name = plan_name;
        this.price = price;
        this.promo_plan = promo_plan;
    }

    public String getIdPlan() {
        return id_plan;
    }

    public String getPlanName() {
        return plan_name;
    }

    public  String getPrice(){
        return price;
    }

    public String getPromoPlan(){
        return promo_plan;
    }

    /**
     * Returns just the plan name, so any view that shows items through toString displays the name.
     */
    @Override
    public String toString() {
        return plan_name;
    }
}
