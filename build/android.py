#!/usr/bin/env python3
"""Android steps of the Maven build.

unpack TARGET        (libs module) unpacks every AAR of TARGET/aar-files into TARGET/aars/<name>/ and puts the
                     classes of its classes.jar and libs/*.jar into TARGET/classes.
aapt ROOT TARGET     (app module) runs Debian's aapt v1 once over the app's res and every AAR's res, writing R.java
                     for the app and each AAR package, the resource APK, and Robolectric's test_config.properties.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(target):
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(target, "aar-files", "*.aar"))):
        out = os.path.join(target, "aars", os.path.basename(aar)[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                        for entry in jar.namelist():
                            if not entry.startswith("META-INF/") and not entry.endswith("/"):
                                jar.extract(entry, classes)


def fix_values(text):
    # aapt v1 rejects <id name="x"/>, format on android: attrs, and an attr twice in one declare-styleable.
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)

    def dedupe(block):
        seen = set()

        def keep(m):
            name = m.group(1)
            if name in seen:
                return ""
            seen.add(name)
            return m.group(0)
        return re.sub(r'<attr name="([^"]+)"(?:[^>]*/>|[^>]*>.*?</attr>)', keep, block.group(0), flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def library_res(root, target):
    """Copies each AAR's res with aapt's fix-ups; returns [(package, res dir)]."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(root, "libs", "target", "aars", "*"))):
        res = os.path.join(aar, "res")
        manifest = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.isdir(res) or not os.listdir(res) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        out = os.path.join(target, "aar-res", os.path.basename(aar))
        shutil.rmtree(out, ignore_errors=True)
        shutil.copytree(res, out)
        for path in glob.glob(os.path.join(out, "*", "*.xml")):
            text = open(path, encoding="utf-8").read()
            folder = os.path.basename(os.path.dirname(path))
            fixed = fix_values(text) if folder.startswith("values") else text.replace('"@id/', '"@+id/')
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)
        libs.append((package, out))
    return libs


def aapt(root, target):
    libs = library_res(root, target)
    r_dir = os.path.join(target, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(root, "src", "main", "assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(root, "src", "main", "res")]
    for _, res in libs:
        cmd += ["-S", res]
    cmd += ["-A", assets, "-I", FRAMEWORK, "-J", r_dir, "-F", apk,
            "--extra-packages", ":".join(sorted({p for p, _ in libs}))]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=com.hide.iwmea.tb\n" % (manifest, apk, assets))


if __name__ == "__main__":
    if sys.argv[1] == "unpack":
        unpack(sys.argv[2])
    else:
        aapt(os.path.abspath(sys.argv[2]), os.path.abspath(sys.argv[3]))
