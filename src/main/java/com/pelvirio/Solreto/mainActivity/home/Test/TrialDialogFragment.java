package com.pelvirio.Solreto.mainActivity.home.Test;

import com.pelvirio.Solreto.data.model.Entities.NVKTrialScenario;
import com.pelvirio.Solreto.mainActivity.Test.IrancellSimpleTestDialogFragment;

/**
 * Trial offer shown on the home screen for the scenario the server attached to the current user:
 * the scenario's message is shown, accepting joins its abtest category and declining leaves it.
 */
public class TrialDialogFragment extends IrancellSimpleTestDialogFragment {

    /**
     * trialScenario must not be null. Its scenario, category and message are passed on in that
     * order.
     */
    public void setScenario(NVKTrialScenario trialScenario) {
        setScenario(trialScenario.getScenario(), trialScenario.getCategory(), trialScenario.getMessage());
    }
}
