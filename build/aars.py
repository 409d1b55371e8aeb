#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the classes of every AAR dependency (main ones into target/classes, test-only ones into
target/test-classes), then runs Debian's aapt over the app's res and the AARs' res to make the R
classes and the resource APK that Robolectric reads, and writes Robolectric's test_config.
Usage: aars.py <target dir>
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Only their classes are wanted: the support libraries stand in for what Jetifier would rewrite,
# and appcompat's resources are not used while no AppCompatActivity starts.
NO_RES = ("support-compat", "support-fragment", "viewmodel-1.1.1", "appcompat-1")


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith(".class"):
                jar.extract(name, dest)


def unpack_aar(path, dest, res_dirs, packages):
    name = os.path.basename(path)[:-4]
    with zipfile.ZipFile(path) as aar:
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unpack_jar(aar.read(entry), dest)
        if res_dirs is None or name.startswith(NO_RES):
            return
        manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
        if not res:
            return
        out = os.path.join(target, "aar-res", name)
        shutil.rmtree(out, ignore_errors=True)
        for entry in res:
            aar.extract(entry, out)
            if "/values" in entry and entry.endswith(".xml"):
                file = os.path.join(out, entry)
                with open(file, encoding="utf-8") as f:
                    text = f.read()
                # aapt v1 reads ids only in this form.
                text = re.sub(r'<id name=', '<item type="id" name=', text)
                text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1></item>', text)
                with open(file, "w", encoding="utf-8") as f:
                    f.write(text)
        res_dirs.append(os.path.join(out, "res"))


res_dirs, packages = [], []
main = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
main_names = {os.path.basename(p) for p in main}
for aar in main:
    unpack_aar(aar, os.path.join(target, "classes"), res_dirs, packages)
for aar in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar"))):
    if os.path.basename(aar) not in main_names:
        unpack_aar(aar, os.path.join(target, "test-classes"), None, None)

gen = os.path.join(target, "generated-sources", "r")
assets = os.path.join(target, "assets")
os.makedirs(gen, exist_ok=True)
os.makedirs(assets, exist_ok=True)
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "compat.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(base, "src", "main", "res")]
for res in res_dirs:
    command += ["-S", res]
command += ["-I", FRAMEWORK, "--extra-packages", ":".join(["com.fenvidex.nvwa"] + packages),
            "-J", gen, "-F", apk]
subprocess.run(command, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
            "android_custom_package=com.fenvidex.compat\n" % (manifest, assets, apk))
