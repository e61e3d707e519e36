/*
 * Replaces the base scanner's upload with two buttons, Delivered and Rejected. Each button sends
 * the scanned codes, the CargoID from the launching intent and its status string to
 * SignatureActivity. The base onCreate calls initScanner after the views are bound, so
 * actionButton is ready here. The base initScanner is skipped, so billIds stays null and
 * returnFirstCode stays false: any code that is not a duplicate is taken.
 */
package logistics.boxon_svd;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Scans the labels of a cargo (CargoID). "Delivered" or "Rejected" hands the codes to
 * SignatureActivity; when that posts the status, this screen closes with RESULT_OK so the cargo
 * list reloads.
 */
public class CargoBarcodeActivity extends BarcodeActivity {

    /**
     * Pairs the signature launch with its result in onActivityResult; other request codes pass
     * through untouched.
     */
    private static final int RC_SIGNATURE = 9002;

    @Override
    protected void initScanner() {
        actionButton.setText(R.string.delivered);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignature("Delivered");
            }
        });
        showSecondAction(R.string.rejected, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignature("Rejected");
            }
        });
    }

    private void openSignature(String status) {
        // hasCodes shows the "scan first" alert itself, so returning is enough when nothing is
        // scanned.
        if (!hasCodes()) {
            return;
        }
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("CargoID", getIntent().getStringExtra("CargoID"));
        intent.putExtra("BarCodes", joinedCodes());
        intent.putExtra("status", status);
        startActivityForResult(intent, RC_SIGNATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled signature leaves this screen open with its codes kept, so either status can
        // be tried again.
        if (requestCode == RC_SIGNATURE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
