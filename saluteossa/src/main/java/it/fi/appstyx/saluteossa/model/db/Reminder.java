/*
 * ActiveAndroid model for the reminders table. Each row records the rule id that produced it, a
 * message, the fire date, a menu index and a shown flag. ReminderRule.generateReminders fills
 * these fields, saves the rows and checks for existing ones by rule_id.
 */
package it.fi.appstyx.saluteossa.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "reminders")
public class Reminder extends Model {

    @Column(name = "rule_id")
    private Integer ruleId;

    @Column(name = "message")
    private String message;

    @Column(name = "date")
    private Date date;

    @Column(name = "menu_index")
    private Integer menuIndex;

    /**
     * Boxed Boolean, so isShown can return null for a row whose flag was never set.
     */
    @Column(name = "shown")
    private Boolean shown;

    public Reminder() {
        super();
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public Integer getMenuIndex() {
        return menuIndex;
    }

    public Boolean isShown() {
        return shown;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setMenuIndex(Integer menuIndex) {
        this.menuIndex = menuIndex;
    }

    public void setShown(Boolean shown) {
        this.shown = shown;
    }

}
