/*
 * Shows the profile of the logged-in citizen, passed in through newInstance, and offers logout and
 * a link for changing data. Logout runs a chain of steps: a confirmation dialog, then
 * executeLogoutDevice, which sends the stored registration id and the CPF through
 * LogoutDeviceTask. The fragment itself is the task's listener. When the task completes, the
 * citizen is deleted from the local database and the host activity is restarted with its original
 * intent. onClick also routes taps on the contact-email and social-page icons, for views that use
 * this fragment as their listener.
 */
package br.gov.sp.prodesp.spservicos.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.app.task.AsyncTaskListenerLogoutDevice;
import br.gov.sp.prodesp.spservicos.app.task.LogoutDeviceTask;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.List;

public class PerfilUsuarioFragment extends Fragment implements View.OnClickListener, AsyncTaskListenerLogoutDevice {

    /**
     * The same key writes the citizen in newInstance and reads it back in onCreateView.
     */
    private static final String CIDADAO_KEY = "cidadao_key";
    private CidadaoEntity cidadao;
    /**
     * The Application context is kept so the DAO in the completion callback does not depend on the
     * fragment still being attached.
     */
    private Application ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.spservicos_perfil_usuario, container, false);
        ctx = getActivity().getApplication();
        // The fragment must be built through newInstance; without that argument the citizen is
        // null and the text setters below fail.
        this.cidadao = (CidadaoEntity) getArguments().getSerializable(CIDADAO_KEY);
        TextView textViewNomeUsuario = (TextView) view.findViewById(R.id.textViewNomeUsuario);
        TextView textViewNumCpf = (TextView) view.findViewById(R.id.textViewNumCpf);
        TextView textViewRG = (TextView) view.findViewById(R.id.textViewRG);
        TextView textViewEmail = (TextView) view.findViewById(R.id.textViewEmail);

        textViewNomeUsuario.setText(cidadao.getNome());
        // The raw CPF is formatted for display by LojaGovernoHelper.stringToCpf.
        textViewNumCpf.setText(LojaGovernoHelper.stringToCpf(cidadao.getCPF()));
        // RG is shown as the RG followed by its check digit; a blank RG shows "-", and a null RG
        // leaves the layout's own text.
        if (cidadao.getRG() != null) {
            if (!cidadao.getRG().trim().equals("")) {
                textViewRG.setText(cidadao.getRG() + cidadao.getDigito());
            }else{
                textViewRG.setText("-");
            }
        }

        textViewEmail.setText(cidadao.getEmail());

        view.findViewById(R.id.buttonLogoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDialogLogout();
            }
        });

        view.findViewById(R.id.buttonAlterarDados).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Uri uri = Uri.parse("https://www.portal.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        return view;

    }

    private void showDialogLogout() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled, so the user must tap a button; NÃO has no listener and
        // only closes it.
        builder.setTitle("Aviso")
                .setMessage("Deseja realmente sair?")
                .setCancelable(false)
                .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeLogoutDevice();
                    }
                })
                .setNegativeButton("NÃO", null)
                .create().show();
    }

    @Override
    public void onClick(final View v) {

        // Dispatches by view id; any other view reaching this listener is ignored.
        switch (v.getId()) {
            case R.id.ivFacebook:
                redirectFacebook(v);
                break;
            case R.id.ivFaleConosco:
                redirectFaleConosco();
                break;
            default:
                break;
        }
    }

    private void redirectFaleConosco() {

        // An ACTION_SEND intent with the message/rfc822 type offers only email-capable apps in the
        // chooser; the body text comes from LojaGovernoHelper.getEmailBody.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contato@mail.example"});

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Fale Conosco - App " + getActivity().getString(R.string.app_name) + " - Mobile");

        emailIntent
                .putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        new LojaGovernoHelper().getEmailBody(getActivity()));

        emailIntent.setType("message/rfc822");

        startActivity(Intent.createChooser(emailIntent,
                getActivity().getString(R.string.app_name) + " - ENVIO DE EMAIL"));


    }

    private void redirectFacebook(final View v) {
        final Intent posterOnFacebook = new Intent(Intent.ACTION_SEND);
        posterOnFacebook.setType("text/plain");
        // See if official Facebook app is found
        boolean facebookAppFound = false;
        PackageManager pm = getActivity().getPackageManager();
        // Activities that accept plain-text shares are scanned for the Facebook app's package. If
        // none exist at all, the method does nothing.
        List<ResolveInfo> activityList = pm.queryIntentActivities(posterOnFacebook, 0);
        if (!activityList.isEmpty()) {
            for (final ResolveInfo app : activityList) {
                if (app.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
                    facebookAppFound = true;
                    break;
                }
            }

            if (facebookAppFound) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://page/000000000000000"));
                startActivity(facebookIntent);
            } else {
                final Intent browserRequest = new Intent(Intent.ACTION_VIEW);
                browserRequest.setData(Uri.parse("https://www.facebook.com/examplepage"));
                final Intent anyBrowserRequest = Intent.createChooser(browserRequest,
                        "Abrir página do Facebook Detran");
                startActivity(anyBrowserRequest);
            }
        }
    }

    private void executeLogoutDevice() {
        final LoginDevice loginDevice = new LoginDevice();
        loginDevice.setPlataforma("0");
        final Device[] dispositivos_array = new Device[1];
        Device dispositivo = new Device();
        // The device id is the value the message service stored under REGISTRATION_ID_SPSERVICOS;
        // it is null if no registration message has arrived yet.
        dispositivo.setDeviceId(getActivity().getSharedPreferences(getActivity().getPackageName(),
                Context.MODE_PRIVATE).getString("REGISTRATION_ID_SPSERVICOS", null));
        dispositivos_array[0] = dispositivo;
        loginDevice.setDevices(dispositivos_array);
        // The CPF comes from the citizen passed through the arguments; unlike the token
        // registration, no final app is set.
        loginDevice.setCpf(cidadao.getCPF());
        loginDevice.setApp(getActivity().getApplicationInfo().packageName);
        // The host must be an AbstractLifecycleStateActivity for this cast; the task reports back
        // through onTaskCompleteLogoutDevice.
        new LogoutDeviceTask((AbstractLifecycleStateActivity) getActivity(), this).execute(loginDevice);

    }

    @Override
    public void onTaskCompleteLogoutDevice(Retorno result) {
        final CidadaoDAO dao = new CidadaoDAO(ctx);
        dao.deletar(cidadao);
        // The activity can be gone when the task finishes. Otherwise it is finished and relaunched
        // with its own intent, so it rebuilds without a stored citizen.
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().startActivity(getActivity().getIntent());
        }
    }


    /**
     * The citizen is stored as a Serializable argument, so the fragment can restore it when the
     * system recreates it.
     */
    public static Fragment newInstance(CidadaoEntity cidadao) {
        Bundle args = new Bundle();
        args.putSerializable(CIDADAO_KEY, cidadao);
        // set Fragmentclass Arguments
        Fragment fragment = new PerfilUsuarioFragment();
        fragment.setArguments(args);
        return fragment;

    }

}
